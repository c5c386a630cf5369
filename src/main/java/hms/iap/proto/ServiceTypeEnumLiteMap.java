/*
 * Maps a wire number to its ServiceType enum constant during protobuf parsing.
 */
package hms.iap.proto;

  final class ServiceTypeEnumLiteMap implements com.google.protobuf.Internal.EnumLiteMap<Messages.ServiceType> {
    public Messages.ServiceType findValueByNumber(int number) {
      return Messages.ServiceType.valueOf(number);
    }
  }
