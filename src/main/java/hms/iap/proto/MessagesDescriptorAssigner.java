/*
 * Wires the built file descriptor into Messages' static fields when the protobuf runtime calls
 * back with it. Each of four message types is bound to its descriptor and a reflection accessor
 * table. Later reflective access through Messages depends on these assignments having run first.
 */
package hms.iap.proto;

  final class MessagesDescriptorAssigner
      implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    public com.google.protobuf.ExtensionRegistry assignDescriptors(
        com.google.protobuf.Descriptors.FileDescriptor root) {
      Messages.descriptor = root;
      // Message types are fetched by position in the schema's declaration order, so index 0 must
      // be IapRequest; reordering messages in the schema would shift each binding below.
      Messages.internal_static_IapRequest_descriptor =
        Messages.getDescriptor().getMessageTypes().get(0);
      // The names follow field order and are matched by reflection to the generated accessor
      // methods, so each must correspond exactly to a field.
      Messages.internal_static_IapRequest_fieldAccessorTable = new
        com.google.protobuf.GeneratedMessage.FieldAccessorTable(
          Messages.internal_static_IapRequest_descriptor,
          new java.lang.String[] { "ServiceType", "ExternalTransactionId", "TimeStamp", "Channel", "ApplicationId", "ApplicationName", "SessionId", "Signature", "AdditionalParams", });
      Messages.internal_static_IapResponse_descriptor =
        Messages.getDescriptor().getMessageTypes().get(1);
      Messages.internal_static_IapResponse_fieldAccessorTable = new
        com.google.protobuf.GeneratedMessage.FieldAccessorTable(
          Messages.internal_static_IapResponse_descriptor,
          new java.lang.String[] { "ServiceType", "ExternalTransactionId", "TimeStamp", "StatusCode", "StatusDetail", "DisplayableText", "Signature", });
      Messages.internal_static_IapChargingRequest_descriptor =
        Messages.getDescriptor().getMessageTypes().get(2);
      Messages.internal_static_IapChargingRequest_fieldAccessorTable = new
        com.google.protobuf.GeneratedMessage.FieldAccessorTable(
          Messages.internal_static_IapChargingRequest_descriptor,
          new java.lang.String[] { "ItemName", "ItemDescription", "Amount", "CurrencyCode", "PaymentInstrument", });
      Messages.internal_static_IapChargingResponse_descriptor =
        Messages.getDescriptor().getMessageTypes().get(3);
      Messages.internal_static_IapChargingResponse_fieldAccessorTable = new
        com.google.protobuf.GeneratedMessage.FieldAccessorTable(
          Messages.internal_static_IapChargingResponse_descriptor,
          new java.lang.String[] { "InternalTransactionId", "ReferenceId", });
      // Returning null tells the runtime there are no extensions to register.
      return null;
    }
  }
