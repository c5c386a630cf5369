/*
 * Shows push messages as list rows, shading each row by its read flag and printing its dispatch
 * time in the device's time zone. Tapping a row marks the message read, both in the in-memory list
 * and in storage through DatabaseHandler. It then either opens a dialog with the full message or,
 * when the message data carries an appId entry, opens AppDescriptionActivity for that app. The two
 * date formatters are shared instance state, and getLocalTime resets their time zones on every
 * call before using them.
 */
package hms.appstore.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hms.appstore.android.R;
import hms.appstore.android.activity.app.AppDescriptionActivity;
import hms.appstore.android.db.DatabaseHandler;
import hms.appstore.android.util.widget.PushMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PushNotificationListAdapter extends BaseAdapter {
    /**
     * Key looked up in a message's data map; its presence decides between the detail dialog and
     * the app page.
     */
    private static final String DATA_APP_ID = "appId";
    Context context;
    ArrayList<PushMessage> notificationArrayList = null;

    SimpleDateFormat sdf = new SimpleDateFormat(PushMessage.DISPATCHED_TIME_FORMAT, Locale.ENGLISH);
    /**
     * The output pattern uses kk, the 1-24 hour field, so midnight prints as 24:00:00 rather than
     * 00:00:00.
     */
    SimpleDateFormat sdfOutput = new SimpleDateFormat("kk:mm:ss dd-MM-yyyy", Locale.ENGLISH);

    public PushNotificationListAdapter(Context context,int layoutResourceId, ArrayList<PushMessage> notificationArrayList) {
        this.context = context;
        this.notificationArrayList = notificationArrayList;
    }


    @Override
    public int getCount() {
        return notificationArrayList != null ? notificationArrayList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return notificationArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Recycled rows are reused; only a missing row is inflated, against the parent but without
        // attaching it.
        if(view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_item_notifications,viewGroup,false);
        }

        final PushMessage message = notificationArrayList.get(position);

        TextView txtMessage = (TextView) view.findViewById(R.id.tvMessage);
        TextView txtDate = (TextView) view.findViewById(R.id.tvDate);

        final LinearLayout llListItem = (LinearLayout) view.findViewById(R.id.llListItem);

        // The background is set on both branches because a recycled row may still carry the other
        // state's colour.
        if (message.isRead())
        {
            llListItem.setBackgroundColor(ContextCompat.getColor(context, R.color.push_notification_list_item_inactive_color));
        }
        else
        {
            llListItem.setBackgroundColor(ContextCompat.getColor(context, R.color.push_notification_list_item_active_color));
        }

        txtMessage.setText(message.getMessageContent());

        txtDate.setText(getLocalTime(message.getDispatchedTime()));

        System.out.println("Notification Message requestId " + message.getRequestId());


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes on the same object the list holds, and the set call stores it
                // back at the row's position.
                message.setRead(true);

                notificationArrayList.set(position, message);

                // Persists the read state keyed by the message's request id, so it survives
                // reloading the list.
                DatabaseHandler.getInstance(context).updateMessage(new PushNotification(message.getRequestId(), true));

                if(!message.getData().containsKey(DATA_APP_ID))
                {
                    View detailedNotification = LayoutInflater.from(context).inflate(R.layout.detailed_notification, null);
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(detailedNotification);
                    // Touching outside does not close the dialog; only the back key handled below
                    // does.
                    dialog.setCanceledOnTouchOutside(false);

                    TextView txtMessage = (TextView) detailedNotification.findViewById(R.id.tvMessage);
                    TextView txtDate = (TextView) detailedNotification.findViewById(R.id.tvDate);

                    txtMessage.setText(message.getMessageContent());

                    txtDate.setText(getLocalTime(message.getDispatchedTime()));

                    dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                notifyDataSetChanged();
                            }
                            // Returning true consumes every key, so keys other than back do
                            // nothing while the dialog is open.
                            return true;
                        }
                    });

                    dialog.show();

                    // Recolours this row right away, since notifyDataSetChanged runs only when the
                    // dialog is dismissed with back.
                    llListItem.setBackgroundColor(ContextCompat.getColor(context, R.color.push_notification_list_item_inactive_color));
                }
                else
                {
                    Intent intent = new Intent(context,AppDescriptionActivity.class);

                    intent.putExtra(Tags.TAG_APP_ID.name(), message.getData().get(DATA_APP_ID));
                    context.startActivity(intent);
                    // Refreshes the rows so the tapped one is redrawn with the read colour.
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }


    final String getLocalTime(String dateStr) {
        String localTimeStr = "";
        try {
            // Input is read as UTC and output in the default zone; for example 10:00 UTC in a
            // UTC+5:30 zone prints as 15:30:00.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(dateStr);
            sdfOutput.setTimeZone(TimeZone.getDefault());
            localTimeStr = sdfOutput.format(date);
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and the empty string is returned,
            // which leaves the date view blank.
            e.printStackTrace();
        }
        return localTimeStr;
    }

    public ArrayList<PushMessage> getNotificationArrayList() {
        return notificationArrayList;
    }

    public void setNotificationArrayList(ArrayList<PushMessage> notificationArrayList) {
        // Replaces the list without notifying; call notifyDataSetChanged afterwards to redraw.
        this.notificationArrayList = notificationArrayList;
    }
}
