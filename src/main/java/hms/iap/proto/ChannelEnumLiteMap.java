/*
 * Maps a wire number to its Channel enum constant during protobuf parsing.
 */
package hms.iap.proto;

  final class ChannelEnumLiteMap implements com.google.protobuf.Internal.EnumLiteMap<Messages.Channel> {
    public Messages.Channel findValueByNumber(int number) {
      return Messages.Channel.valueOf(number);
    }
  }
