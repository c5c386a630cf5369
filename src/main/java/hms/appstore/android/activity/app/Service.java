/*
 * Declares a Retrofit call that sends a multipart POST with one image part and four named text
 * fields to an address given per call.
 */
package hms.appstore.android.activity.app;

import hms.appstore.android.rest.response.Response;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;


interface Service {



    @Multipart
    @POST
    Call<Response> postImage(
            @Url String url,
            @Part MultipartBody.Part image,
            @Part("firstName") RequestBody firstName,
            @Part("lastName") RequestBody lastName,
            @Part("contactNo") RequestBody contactNo,
            @Part("email") RequestBody email
    );


}
