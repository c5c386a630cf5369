package hms.iap.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class Messages {

    public static final class IapChargingRequest extends GeneratedMessage implements IapChargingRequestOrBuilder {

        public static final int ITEMNAME_FIELD_NUMBER = 1;
        public static final int ITEMDESCRIPTION_FIELD_NUMBER = 2;
        public static final int AMOUNT_FIELD_NUMBER = 3;
        public static final int CURRENCYCODE_FIELD_NUMBER = 4;
        public static final int PAYMENTINSTRUMENT_FIELD_NUMBER = 5;
        private static final IapChargingRequest defaultInstance;
        public static final int EXTENSION_FIELD_NUMBER = 1001;
        public static final GeneratedExtension<IapRequest, IapChargingRequest> extension;

        public static Parser<IapChargingRequest> PARSER;
        private static final long serialVersionUID = 0L;
        private final UnknownFieldSet unknownFields;
        private int bitField0_;
        private Object itemName_;
        private Object itemDescription_;
        private Object amount_;
        private Object currencyCode_;
        private Object paymentInstrument_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        private IapChargingRequest(final GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private IapChargingRequest(final boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static IapChargingRequest getDefaultInstance() {
            return IapChargingRequest.defaultInstance;
        }

        @Override
        public IapChargingRequest getDefaultInstanceForType() {
            return IapChargingRequest.defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private IapChargingRequest(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                                break;
                            }
                            break;
                        }
                        case 10: {
                            this.bitField0_ |= 0x1;
                            this.itemName_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            this.bitField0_ |= 0x2;
                            this.itemDescription_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            this.bitField0_ |= 0x4;
                            this.amount_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            this.bitField0_ |= 0x8;
                            this.currencyCode_ = input.readBytes();
                            break;
                        }
                        case 42: {
                            this.bitField0_ |= 0x10;
                            this.paymentInstrument_ = input.readBytes();
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw rethrow(e.setUnfinishedMessage(this));
            }
            catch (IOException e2) {
                throw rethrow(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
            }
            finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_IapChargingRequest_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_IapChargingRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(IapChargingRequest.class, Builder.class);
        }

        public Parser<IapChargingRequest> getParserForType() {
            return IapChargingRequest.PARSER;
        }

        @Override
        public boolean hasItemName() {
            return (this.bitField0_ & 0x1) == 0x1;
        }

        @Override
        public String getItemName() {
            final Object ref = this.itemName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.itemName_ = s;
            }
            return s;
        }

        @Override
        public ByteString getItemNameBytes() {
            final Object ref = this.itemName_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.itemName_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasItemDescription() {
            return (this.bitField0_ & 0x2) == 0x2;
        }

        @Override
        public String getItemDescription() {
            final Object ref = this.itemDescription_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.itemDescription_ = s;
            }
            return s;
        }

        @Override
        public ByteString getItemDescriptionBytes() {
            final Object ref = this.itemDescription_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.itemDescription_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasAmount() {
            return (this.bitField0_ & 0x4) == 0x4;
        }

        @Override
        public String getAmount() {
            final Object ref = this.amount_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.amount_ = s;
            }
            return s;
        }

        @Override
        public ByteString getAmountBytes() {
            final Object ref = this.amount_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.amount_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasCurrencyCode() {
            return (this.bitField0_ & 0x8) == 0x8;
        }

        @Override
        public String getCurrencyCode() {
            final Object ref = this.currencyCode_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.currencyCode_ = s;
            }
            return s;
        }

        @Override
        public ByteString getCurrencyCodeBytes() {
            final Object ref = this.currencyCode_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.currencyCode_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasPaymentInstrument() {
            return (this.bitField0_ & 0x10) == 0x10;
        }

        @Override
        public String getPaymentInstrument() {
            final Object ref = this.paymentInstrument_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.paymentInstrument_ = s;
            }
            return s;
        }

        @Override
        public ByteString getPaymentInstrumentBytes() {
            final Object ref = this.paymentInstrument_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.paymentInstrument_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        private void initFields() {
            this.itemName_ = "";
            this.itemDescription_ = "";
            this.amount_ = "";
            this.currencyCode_ = "";
            this.paymentInstrument_ = "";
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!this.hasItemName()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasItemDescription()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasAmount()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasCurrencyCode()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(final CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 0x1) == 0x1) {
                output.writeBytes(1, this.getItemNameBytes());
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                output.writeBytes(2, this.getItemDescriptionBytes());
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                output.writeBytes(3, this.getAmountBytes());
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                output.writeBytes(4, this.getCurrencyCodeBytes());
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                output.writeBytes(5, this.getPaymentInstrumentBytes());
            }
            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            final int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 0x1) == 0x1) {
                size2 += CodedOutputStream.computeBytesSize(1, this.getItemNameBytes());
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                size2 += CodedOutputStream.computeBytesSize(2, this.getItemDescriptionBytes());
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                size2 += CodedOutputStream.computeBytesSize(3, this.getAmountBytes());
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                size2 += CodedOutputStream.computeBytesSize(4, this.getCurrencyCodeBytes());
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                size2 += CodedOutputStream.computeBytesSize(5, this.getPaymentInstrumentBytes());
            }
            size2 += this.getUnknownFields().getSerializedSize();
            return this.memoizedSerializedSize = size2;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static IapChargingRequest parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return IapChargingRequest.PARSER.parseFrom(data);
        }

        public static IapChargingRequest parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapChargingRequest.PARSER.parseFrom(data, extensionRegistry);
        }

        public static IapChargingRequest parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return IapChargingRequest.PARSER.parseFrom(data);
        }

        public static IapChargingRequest parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapChargingRequest.PARSER.parseFrom(data, extensionRegistry);
        }

        public static IapChargingRequest parseFrom(final InputStream input) throws InvalidProtocolBufferException {
            return IapChargingRequest.PARSER.parseFrom(input);
        }

        public static IapChargingRequest parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapChargingRequest.PARSER.parseFrom(input, extensionRegistry);
        }

        public static IapChargingRequest parseDelimitedFrom(final InputStream input) throws InvalidProtocolBufferException {
            return IapChargingRequest.PARSER.parseDelimitedFrom(input);
        }

        public static IapChargingRequest parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapChargingRequest.PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static IapChargingRequest parseFrom(final CodedInputStream input) throws InvalidProtocolBufferException {
            return IapChargingRequest.PARSER.parseFrom(input);
        }

        public static IapChargingRequest parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapChargingRequest.PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(final IapChargingRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
            throw (T) ex;
        }

        static {
            PARSER = new AbstractParser<IapChargingRequest>() {
                @Override
                public IapChargingRequest parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new IapChargingRequest(input, extensionRegistry);
                }
            };
            (defaultInstance = new IapChargingRequest(true)).initFields();
            extension = GeneratedMessage.newMessageScopedGeneratedExtension(getDefaultInstance(), 0, IapChargingRequest.class, getDefaultInstance());
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements IapChargingRequestOrBuilder
        {
            private int bitField0_;
            private Object itemName_;
            private Object itemDescription_;
            private Object amount_;
            private Object currencyCode_;
            private Object paymentInstrument_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Messages.internal_static_IapChargingRequest_descriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Messages.internal_static_IapChargingRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(IapChargingRequest.class, Builder.class);
            }

            private Builder() {
                this.itemName_ = "";
                this.itemDescription_ = "";
                this.amount_ = "";
                this.currencyCode_ = "";
                this.paymentInstrument_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.itemName_ = "";
                this.itemDescription_ = "";
                this.amount_ = "";
                this.currencyCode_ = "";
                this.paymentInstrument_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (IapChargingRequest.alwaysUseFieldBuilders) {}
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.itemName_ = "";
                this.bitField0_ &= 0xFFFFFFFE;
                this.itemDescription_ = "";
                this.bitField0_ &= 0xFFFFFFFD;
                this.amount_ = "";
                this.bitField0_ &= 0xFFFFFFFB;
                this.currencyCode_ = "";
                this.bitField0_ &= 0xFFFFFFF7;
                this.paymentInstrument_ = "";
                this.bitField0_ &= 0xFFFFFFEF;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Messages.internal_static_IapChargingRequest_descriptor;
            }

            public IapChargingRequest getDefaultInstanceForType() {
                return IapChargingRequest.getDefaultInstance();
            }

            public IapChargingRequest build() {
                final IapChargingRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IapChargingRequest buildPartial() {
                final IapChargingRequest result = new IapChargingRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) {
                    to_bitField0_ |= 0x1;
                }
                result.itemName_ = this.itemName_;
                if ((from_bitField0_ & 0x2) == 0x2) {
                    to_bitField0_ |= 0x2;
                }
                result.itemDescription_ = this.itemDescription_;
                if ((from_bitField0_ & 0x4) == 0x4) {
                    to_bitField0_ |= 0x4;
                }
                result.amount_ = this.amount_;
                if ((from_bitField0_ & 0x8) == 0x8) {
                    to_bitField0_ |= 0x8;
                }
                result.currencyCode_ = this.currencyCode_;
                if ((from_bitField0_ & 0x10) == 0x10) {
                    to_bitField0_ |= 0x10;
                }
                result.paymentInstrument_ = this.paymentInstrument_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder mergeFrom(final Message other) {
                if (other instanceof IapChargingRequest) {
                    return this.mergeFrom((IapChargingRequest) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final IapChargingRequest other) {
                if (other == IapChargingRequest.getDefaultInstance()) {
                    return this;
                }
                if (other.hasItemName()) {
                    this.bitField0_ |= 0x1;
                    this.itemName_ = other.itemName_;
                    this.onChanged();
                }
                if (other.hasItemDescription()) {
                    this.bitField0_ |= 0x2;
                    this.itemDescription_ = other.itemDescription_;
                    this.onChanged();
                }
                if (other.hasAmount()) {
                    this.bitField0_ |= 0x4;
                    this.amount_ = other.amount_;
                    this.onChanged();
                }
                if (other.hasCurrencyCode()) {
                    this.bitField0_ |= 0x8;
                    this.currencyCode_ = other.currencyCode_;
                    this.onChanged();
                }
                if (other.hasPaymentInstrument()) {
                    this.bitField0_ |= 0x10;
                    this.paymentInstrument_ = other.paymentInstrument_;
                    this.onChanged();
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return this.hasItemName() && this.hasItemDescription() && this.hasAmount() && this.hasCurrencyCode();
            }

            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) {
                IapChargingRequest parsedMessage = null;
                try {
                    parsedMessage = IapChargingRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IapChargingRequest) e.getUnfinishedMessage();
                    throw rethrow(e);
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasItemName() {
                return (this.bitField0_ & 0x1) == 0x1;
            }

            @Override
            public String getItemName() {
                final Object ref = this.itemName_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    this.itemName_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getItemNameBytes() {
                final Object ref = this.itemName_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.itemName_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setItemName(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x1;
                this.itemName_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearItemName() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.itemName_ = getDefaultInstance().getItemName();
                this.onChanged();
                return this;
            }

            public Builder setItemNameBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x1;
                this.itemName_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasItemDescription() {
                return (this.bitField0_ & 0x2) == 0x2;
            }

            @Override
            public String getItemDescription() {
                final Object ref = this.itemDescription_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    this.itemDescription_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getItemDescriptionBytes() {
                final Object ref = this.itemDescription_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.itemDescription_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setItemDescription(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x2;
                this.itemDescription_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearItemDescription() {
                this.bitField0_ &= 0xFFFFFFFD;
                this.itemDescription_ = getDefaultInstance().getItemDescription();
                this.onChanged();
                return this;
            }

            public Builder setItemDescriptionBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x2;
                this.itemDescription_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasAmount() {
                return (this.bitField0_ & 0x4) == 0x4;
            }

            @Override
            public String getAmount() {
                final Object ref = this.amount_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    this.amount_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getAmountBytes() {
                final Object ref = this.amount_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.amount_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setAmount(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x4;
                this.amount_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearAmount() {
                this.bitField0_ &= 0xFFFFFFFB;
                this.amount_ = getDefaultInstance().getAmount();
                this.onChanged();
                return this;
            }

            public Builder setAmountBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x4;
                this.amount_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasCurrencyCode() {
                return (this.bitField0_ & 0x8) == 0x8;
            }

            @Override
            public String getCurrencyCode() {
                final Object ref = this.currencyCode_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    this.currencyCode_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getCurrencyCodeBytes() {
                final Object ref = this.currencyCode_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.currencyCode_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setCurrencyCode(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x8;
                this.currencyCode_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearCurrencyCode() {
                this.bitField0_ &= 0xFFFFFFF7;
                this.currencyCode_ = getDefaultInstance().getCurrencyCode();
                this.onChanged();
                return this;
            }

            public Builder setCurrencyCodeBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x8;
                this.currencyCode_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasPaymentInstrument() {
                return (this.bitField0_ & 0x10) == 0x10;
            }

            @Override
            public String getPaymentInstrument() {
                final Object ref = this.paymentInstrument_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    this.paymentInstrument_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getPaymentInstrumentBytes() {
                final Object ref = this.paymentInstrument_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.paymentInstrument_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setPaymentInstrument(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x10;
                this.paymentInstrument_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearPaymentInstrument() {
                this.bitField0_ &= 0xFFFFFFEF;
                this.paymentInstrument_ = getDefaultInstance().getPaymentInstrument();
                this.onChanged();
                return this;
            }

            public Builder setPaymentInstrumentBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x10;
                this.paymentInstrument_ = value;
                this.onChanged();
                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
                throw (T) ex;
            }
        }
    }

    public interface IapRequestOrBuilder extends GeneratedMessage.ExtendableMessageOrBuilder<IapRequest>
    {
        boolean hasServiceType();

        ServiceType getServiceType();

        boolean hasExternalTransactionId();

        String getExternalTransactionId();

        ByteString getExternalTransactionIdBytes();

        boolean hasTimeStamp();

        String getTimeStamp();

        ByteString getTimeStampBytes();

        boolean hasChannel();

        Channel getChannel();

        boolean hasApplicationId();

        String getApplicationId();

        ByteString getApplicationIdBytes();

        boolean hasApplicationName();

        String getApplicationName();

        ByteString getApplicationNameBytes();

        boolean hasSessionId();

        String getSessionId();

        ByteString getSessionIdBytes();

        boolean hasSignature();

        String getSignature();

        ByteString getSignatureBytes();

        boolean hasAdditionalParams();

        String getAdditionalParams();

        ByteString getAdditionalParamsBytes();
    }

    public static final class IapRequest extends GeneratedMessage.ExtendableMessage<IapRequest> implements IapRequestOrBuilder
    {
        public static final int SERVICETYPE_FIELD_NUMBER = 1;
        public static final int EXTERNALTRANSACTIONID_FIELD_NUMBER = 2;
        public static final int TIMESTAMP_FIELD_NUMBER = 3;
        public static final int CHANNEL_FIELD_NUMBER = 4;
        public static final int APPLICATIONID_FIELD_NUMBER = 5;
        public static final int APPLICATIONNAME_FIELD_NUMBER = 6;
        public static final int SESSIONID_FIELD_NUMBER = 7;
        public static final int SIGNATURE_FIELD_NUMBER = 100;
        public static final int ADDITIONALPARAMS_FIELD_NUMBER = 101;
        private static final IapRequest defaultInstance;
        public static Parser<IapRequest> PARSER;
        private static final long serialVersionUID = 0L;
        private final UnknownFieldSet unknownFields;
        private int bitField0_;
        private ServiceType serviceType_;
        private Object externalTransactionId_;
        private Object timeStamp_;
        private Channel channel_;
        private Object applicationId_;
        private Object applicationName_;
        private Object sessionId_;
        private Object signature_;
        private Object additionalParams_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        private IapRequest(final GeneratedMessage.ExtendableBuilder<IapRequest, ?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private IapRequest(final boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static IapRequest getDefaultInstance() {
            return IapRequest.defaultInstance;
        }

        @Override
        public IapRequest getDefaultInstanceForType() {
            return IapRequest.defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private IapRequest(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                                break;
                            }
                            break;
                        }
                        case 8: {
                            final int rawValue = input.readEnum();
                            final ServiceType value = ServiceType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                                break;
                            }
                            this.bitField0_ |= 0x1;
                            this.serviceType_ = value;
                            break;
                        }
                        case 18: {
                            this.bitField0_ |= 0x2;
                            this.externalTransactionId_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            this.bitField0_ |= 0x4;
                            this.timeStamp_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            final int rawValue = input.readEnum();
                            final Channel value2 = Channel.valueOf(rawValue);
                            if (value2 == null) {
                                unknownFields.mergeVarintField(4, rawValue);
                                break;
                            }
                            this.bitField0_ |= 0x8;
                            this.channel_ = value2;
                            break;
                        }
                        case 42: {
                            this.bitField0_ |= 0x10;
                            this.applicationId_ = input.readBytes();
                            break;
                        }
                        case 50: {
                            this.bitField0_ |= 0x20;
                            this.applicationName_ = input.readBytes();
                            break;
                        }
                        case 58: {
                            this.bitField0_ |= 0x40;
                            this.sessionId_ = input.readBytes();
                            break;
                        }
                        case 802: {
                            this.bitField0_ |= 0x80;
                            this.signature_ = input.readBytes();
                            break;
                        }
                        case 810: {
                            this.bitField0_ |= 0x100;
                            this.additionalParams_ = input.readBytes();
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw rethrow(e.setUnfinishedMessage(this));
            }
            catch (IOException e2) {
                throw rethrow(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
            }
            finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Messages.internal_static_IapRequest_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Messages.internal_static_IapRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(IapRequest.class, Builder.class);
        }

        public Parser<IapRequest> getParserForType() {
            return IapRequest.PARSER;
        }

        @Override
        public boolean hasServiceType() {
            return (this.bitField0_ & 0x1) == 0x1;
        }

        @Override
        public ServiceType getServiceType() {
            return this.serviceType_;
        }

        @Override
        public boolean hasExternalTransactionId() {
            return (this.bitField0_ & 0x2) == 0x2;
        }

        @Override
        public String getExternalTransactionId() {
            final Object ref = this.externalTransactionId_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.externalTransactionId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getExternalTransactionIdBytes() {
            final Object ref = this.externalTransactionId_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.externalTransactionId_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean hasTimeStamp() {
            return (this.bitField0_ & 0x4) == 0x4;
        }

        @Override
        public String getTimeStamp() {
            final Object ref = this.timeStamp_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.timeStamp_ = s;
            }
            return s;
        }

        @Override
        public ByteString getTimeStampBytes() {
            final Object ref = this.timeStamp_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.timeStamp_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean hasChannel() {
            return (this.bitField0_ & 0x8) == 0x8;
        }

        @Override
        public Channel getChannel() {
            return this.channel_;
        }

        @Override
        public boolean hasApplicationId() {
            return (this.bitField0_ & 0x10) == 0x10;
        }

        @Override
        public String getApplicationId() {
            final Object ref = this.applicationId_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.applicationId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getApplicationIdBytes() {
            final Object ref = this.applicationId_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.applicationId_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean hasApplicationName() {
            return (this.bitField0_ & 0x20) == 0x20;
        }

        @Override
        public String getApplicationName() {
            final Object ref = this.applicationName_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.applicationName_ = s;
            }
            return s;
        }

        @Override
        public ByteString getApplicationNameBytes() {
            final Object ref = this.applicationName_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.applicationName_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean hasSessionId() {
            return (this.bitField0_ & 0x40) == 0x40;
        }

        @Override
        public String getSessionId() {
            final Object ref = this.sessionId_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.sessionId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getSessionIdBytes() {
            final Object ref = this.sessionId_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.sessionId_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean hasSignature() {
            return (this.bitField0_ & 0x80) == 0x80;
        }

        @Override
        public String getSignature() {
            final Object ref = this.signature_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.signature_ = s;
            }
            return s;
        }

        @Override
        public ByteString getSignatureBytes() {
            final Object ref = this.signature_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.signature_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean hasAdditionalParams() {
            return (this.bitField0_ & 0x100) == 0x100;
        }

        @Override
        public String getAdditionalParams() {
            final Object ref = this.additionalParams_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.additionalParams_ = s;
            }
            return s;
        }

        @Override
        public ByteString getAdditionalParamsBytes() {
            final Object ref = this.additionalParams_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.additionalParams_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        private void initFields() {
            this.serviceType_ = ServiceType.Null;
            this.externalTransactionId_ = "";
            this.timeStamp_ = "";
            this.channel_ = Channel.Unknown;
            this.applicationId_ = "";
            this.applicationName_ = "";
            this.sessionId_ = "";
            this.signature_ = "";
            this.additionalParams_ = "";
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!this.hasServiceType()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasExternalTransactionId()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasTimeStamp()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasChannel()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasApplicationId()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasApplicationName()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.extensionsAreInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(final CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            final GeneratedMessage.ExtendableMessage<IapRequest>.ExtensionWriter extensionWriter = this.newExtensionWriter();
            if ((this.bitField0_ & 0x1) == 0x1) {
                output.writeEnum(1, this.serviceType_.getNumber());
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                output.writeBytes(2, this.getExternalTransactionIdBytes());
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                output.writeBytes(3, this.getTimeStampBytes());
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                output.writeEnum(4, this.channel_.getNumber());
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                output.writeBytes(5, this.getApplicationIdBytes());
            }
            if ((this.bitField0_ & 0x20) == 0x20) {
                output.writeBytes(6, this.getApplicationNameBytes());
            }
            if ((this.bitField0_ & 0x40) == 0x40) {
                output.writeBytes(7, this.getSessionIdBytes());
            }
            if ((this.bitField0_ & 0x80) == 0x80) {
                output.writeBytes(100, this.getSignatureBytes());
            }
            if ((this.bitField0_ & 0x100) == 0x100) {
                output.writeBytes(101, this.getAdditionalParamsBytes());
            }
            extensionWriter.writeUntil(536870912, output);
            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            final int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 0x1) == 0x1) {
                size2 += CodedOutputStream.computeEnumSize(1, this.serviceType_.getNumber());
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                size2 += CodedOutputStream.computeBytesSize(2, this.getExternalTransactionIdBytes());
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                size2 += CodedOutputStream.computeBytesSize(3, this.getTimeStampBytes());
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                size2 += CodedOutputStream.computeEnumSize(4, this.channel_.getNumber());
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                size2 += CodedOutputStream.computeBytesSize(5, this.getApplicationIdBytes());
            }
            if ((this.bitField0_ & 0x20) == 0x20) {
                size2 += CodedOutputStream.computeBytesSize(6, this.getApplicationNameBytes());
            }
            if ((this.bitField0_ & 0x40) == 0x40) {
                size2 += CodedOutputStream.computeBytesSize(7, this.getSessionIdBytes());
            }
            if ((this.bitField0_ & 0x80) == 0x80) {
                size2 += CodedOutputStream.computeBytesSize(100, this.getSignatureBytes());
            }
            if ((this.bitField0_ & 0x100) == 0x100) {
                size2 += CodedOutputStream.computeBytesSize(101, this.getAdditionalParamsBytes());
            }
            size2 += this.extensionsSerializedSize();
            size2 += this.getUnknownFields().getSerializedSize();
            return this.memoizedSerializedSize = size2;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static IapRequest parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return IapRequest.PARSER.parseFrom(data);
        }

        public static IapRequest parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapRequest.PARSER.parseFrom(data, extensionRegistry);
        }

        public static IapRequest parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return IapRequest.PARSER.parseFrom(data);
        }

        public static IapRequest parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapRequest.PARSER.parseFrom(data, extensionRegistry);
        }

        public static IapRequest parseFrom(final InputStream input) throws InvalidProtocolBufferException {
            return IapRequest.PARSER.parseFrom(input);
        }

        public static IapRequest parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapRequest.PARSER.parseFrom(input, extensionRegistry);
        }

        public static IapRequest parseDelimitedFrom(final InputStream input) throws InvalidProtocolBufferException {
            return IapRequest.PARSER.parseDelimitedFrom(input);
        }

        public static IapRequest parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapRequest.PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static IapRequest parseFrom(final CodedInputStream input) throws InvalidProtocolBufferException {
            return IapRequest.PARSER.parseFrom(input);
        }

        public static IapRequest parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapRequest.PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(final IapRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
            throw (T) ex;
        }

        static {
            PARSER = new AbstractParser<IapRequest>() {
                @Override
                public IapRequest parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new IapRequest(input, extensionRegistry);
                }
            };
            (defaultInstance = new IapRequest(true)).initFields();
        }

        public static final class Builder extends GeneratedMessage.ExtendableBuilder<IapRequest, Builder> implements IapRequestOrBuilder
        {
            private int bitField0_;
            private ServiceType serviceType_;
            private Object externalTransactionId_;
            private Object timeStamp_;
            private Channel channel_;
            private Object applicationId_;
            private Object applicationName_;
            private Object sessionId_;
            private Object signature_;
            private Object additionalParams_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Messages.internal_static_IapRequest_descriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Messages.internal_static_IapRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(IapRequest.class, Builder.class);
            }

            private Builder() {
                this.serviceType_ = ServiceType.Null;
                this.externalTransactionId_ = "";
                this.timeStamp_ = "";
                this.channel_ = Channel.Unknown;
                this.applicationId_ = "";
                this.applicationName_ = "";
                this.sessionId_ = "";
                this.signature_ = "";
                this.additionalParams_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.serviceType_ = ServiceType.Null;
                this.externalTransactionId_ = "";
                this.timeStamp_ = "";
                this.channel_ = Channel.Unknown;
                this.applicationId_ = "";
                this.applicationName_ = "";
                this.sessionId_ = "";
                this.signature_ = "";
                this.additionalParams_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (IapRequest.alwaysUseFieldBuilders) {}
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.serviceType_ = ServiceType.Null;
                this.bitField0_ &= 0xFFFFFFFE;
                this.externalTransactionId_ = "";
                this.bitField0_ &= 0xFFFFFFFD;
                this.timeStamp_ = "";
                this.bitField0_ &= 0xFFFFFFFB;
                this.channel_ = Channel.Unknown;
                this.bitField0_ &= 0xFFFFFFF7;
                this.applicationId_ = "";
                this.bitField0_ &= 0xFFFFFFEF;
                this.applicationName_ = "";
                this.bitField0_ &= 0xFFFFFFDF;
                this.sessionId_ = "";
                this.bitField0_ &= 0xFFFFFFBF;
                this.signature_ = "";
                this.bitField0_ &= 0xFFFFFF7F;
                this.additionalParams_ = "";
                this.bitField0_ &= 0xFFFFFEFF;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Messages.internal_static_IapRequest_descriptor;
            }

            public IapRequest getDefaultInstanceForType() {
                return IapRequest.getDefaultInstance();
            }

            public IapRequest build() {
                final IapRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IapRequest buildPartial() {
                final IapRequest result = new IapRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) {
                    to_bitField0_ |= 0x1;
                }
                result.serviceType_ = this.serviceType_;
                if ((from_bitField0_ & 0x2) == 0x2) {
                    to_bitField0_ |= 0x2;
                }
                result.externalTransactionId_ = this.externalTransactionId_;
                if ((from_bitField0_ & 0x4) == 0x4) {
                    to_bitField0_ |= 0x4;
                }
                result.timeStamp_ = this.timeStamp_;
                if ((from_bitField0_ & 0x8) == 0x8) {
                    to_bitField0_ |= 0x8;
                }
                result.channel_ = this.channel_;
                if ((from_bitField0_ & 0x10) == 0x10) {
                    to_bitField0_ |= 0x10;
                }
                result.applicationId_ = this.applicationId_;
                if ((from_bitField0_ & 0x20) == 0x20) {
                    to_bitField0_ |= 0x20;
                }
                result.applicationName_ = this.applicationName_;
                if ((from_bitField0_ & 0x40) == 0x40) {
                    to_bitField0_ |= 0x40;
                }
                result.sessionId_ = this.sessionId_;
                if ((from_bitField0_ & 0x80) == 0x80) {
                    to_bitField0_ |= 0x80;
                }
                result.signature_ = this.signature_;
                if ((from_bitField0_ & 0x100) == 0x100) {
                    to_bitField0_ |= 0x100;
                }
                result.additionalParams_ = this.additionalParams_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder mergeFrom(final Message other) {
                if (other instanceof IapRequest) {
                    return this.mergeFrom((IapRequest)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final IapRequest other) {
                if (other == IapRequest.getDefaultInstance()) {
                    return this;
                }
                if (other.hasServiceType()) {
                    this.setServiceType(other.getServiceType());
                }
                if (other.hasExternalTransactionId()) {
                    this.bitField0_ |= 0x2;
                    this.externalTransactionId_ = other.externalTransactionId_;
                    this.onChanged();
                }
                if (other.hasTimeStamp()) {
                    this.bitField0_ |= 0x4;
                    this.timeStamp_ = other.timeStamp_;
                    this.onChanged();
                }
                if (other.hasChannel()) {
                    this.setChannel(other.getChannel());
                }
                if (other.hasApplicationId()) {
                    this.bitField0_ |= 0x10;
                    this.applicationId_ = other.applicationId_;
                    this.onChanged();
                }
                if (other.hasApplicationName()) {
                    this.bitField0_ |= 0x20;
                    this.applicationName_ = other.applicationName_;
                    this.onChanged();
                }
                if (other.hasSessionId()) {
                    this.bitField0_ |= 0x40;
                    this.sessionId_ = other.sessionId_;
                    this.onChanged();
                }
                if (other.hasSignature()) {
                    this.bitField0_ |= 0x80;
                    this.signature_ = other.signature_;
                    this.onChanged();
                }
                if (other.hasAdditionalParams()) {
                    this.bitField0_ |= 0x100;
                    this.additionalParams_ = other.additionalParams_;
                    this.onChanged();
                }
                this.mergeExtensionFields(other);
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return this.hasServiceType() && this.hasExternalTransactionId() && this.hasTimeStamp() && this.hasChannel() && this.hasApplicationId() && this.hasApplicationName() && this.extensionsAreInitialized();
            }

            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) {
                IapRequest parsedMessage = null;
                try {
                    parsedMessage = IapRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IapRequest)e.getUnfinishedMessage();
                    throw rethrow(e);
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasServiceType() {
                return (this.bitField0_ & 0x1) == 0x1;
            }

            @Override
            public ServiceType getServiceType() {
                return this.serviceType_;
            }

            public Builder setServiceType(final ServiceType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x1;
                this.serviceType_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearServiceType() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.serviceType_ = ServiceType.Null;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasExternalTransactionId() {
                return (this.bitField0_ & 0x2) == 0x2;
            }

            @Override
            public String getExternalTransactionId() {
                final Object ref = this.externalTransactionId_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.externalTransactionId_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getExternalTransactionIdBytes() {
                final Object ref = this.externalTransactionId_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.externalTransactionId_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setExternalTransactionId(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x2;
                this.externalTransactionId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearExternalTransactionId() {
                this.bitField0_ &= 0xFFFFFFFD;
                this.externalTransactionId_ = getDefaultInstance().getExternalTransactionId();
                this.onChanged();
                return this;
            }

            public Builder setExternalTransactionIdBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x2;
                this.externalTransactionId_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasTimeStamp() {
                return (this.bitField0_ & 0x4) == 0x4;
            }

            @Override
            public String getTimeStamp() {
                final Object ref = this.timeStamp_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.timeStamp_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getTimeStampBytes() {
                final Object ref = this.timeStamp_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.timeStamp_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setTimeStamp(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x4;
                this.timeStamp_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearTimeStamp() {
                this.bitField0_ &= 0xFFFFFFFB;
                this.timeStamp_ = getDefaultInstance().getTimeStamp();
                this.onChanged();
                return this;
            }

            public Builder setTimeStampBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x4;
                this.timeStamp_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasChannel() {
                return (this.bitField0_ & 0x8) == 0x8;
            }

            @Override
            public Channel getChannel() {
                return this.channel_;
            }

            public Builder setChannel(final Channel value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x8;
                this.channel_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearChannel() {
                this.bitField0_ &= 0xFFFFFFF7;
                this.channel_ = Channel.Unknown;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasApplicationId() {
                return (this.bitField0_ & 0x10) == 0x10;
            }

            @Override
            public String getApplicationId() {
                final Object ref = this.applicationId_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.applicationId_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getApplicationIdBytes() {
                final Object ref = this.applicationId_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.applicationId_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setApplicationId(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x10;
                this.applicationId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearApplicationId() {
                this.bitField0_ &= 0xFFFFFFEF;
                this.applicationId_ = getDefaultInstance().getApplicationId();
                this.onChanged();
                return this;
            }

            public Builder setApplicationIdBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x10;
                this.applicationId_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasApplicationName() {
                return (this.bitField0_ & 0x20) == 0x20;
            }

            @Override
            public String getApplicationName() {
                final Object ref = this.applicationName_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.applicationName_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getApplicationNameBytes() {
                final Object ref = this.applicationName_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.applicationName_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setApplicationName(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x20;
                this.applicationName_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearApplicationName() {
                this.bitField0_ &= 0xFFFFFFDF;
                this.applicationName_ = getDefaultInstance().getApplicationName();
                this.onChanged();
                return this;
            }

            public Builder setApplicationNameBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x20;
                this.applicationName_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasSessionId() {
                return (this.bitField0_ & 0x40) == 0x40;
            }

            @Override
            public String getSessionId() {
                final Object ref = this.sessionId_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.sessionId_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getSessionIdBytes() {
                final Object ref = this.sessionId_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.sessionId_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setSessionId(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x40;
                this.sessionId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearSessionId() {
                this.bitField0_ &= 0xFFFFFFBF;
                this.sessionId_ = getDefaultInstance().getSessionId();
                this.onChanged();
                return this;
            }

            public Builder setSessionIdBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x40;
                this.sessionId_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasSignature() {
                return (this.bitField0_ & 0x80) == 0x80;
            }

            @Override
            public String getSignature() {
                final Object ref = this.signature_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.signature_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getSignatureBytes() {
                final Object ref = this.signature_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.signature_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setSignature(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x80;
                this.signature_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearSignature() {
                this.bitField0_ &= 0xFFFFFF7F;
                this.signature_ = getDefaultInstance().getSignature();
                this.onChanged();
                return this;
            }

            public Builder setSignatureBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x80;
                this.signature_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasAdditionalParams() {
                return (this.bitField0_ & 0x100) == 0x100;
            }

            @Override
            public String getAdditionalParams() {
                final Object ref = this.additionalParams_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.additionalParams_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getAdditionalParamsBytes() {
                final Object ref = this.additionalParams_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.additionalParams_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setAdditionalParams(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x100;
                this.additionalParams_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearAdditionalParams() {
                this.bitField0_ &= 0xFFFFFEFF;
                this.additionalParams_ = getDefaultInstance().getAdditionalParams();
                this.onChanged();
                return this;
            }

            public Builder setAdditionalParamsBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x100;
                this.additionalParams_ = value;
                this.onChanged();
                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
                throw (T) ex;
            }
        }
    }

    public interface IapResponseOrBuilder extends GeneratedMessage.ExtendableMessageOrBuilder<IapResponse>
    {
        boolean hasServiceType();

        ServiceType getServiceType();

        boolean hasExternalTransactionId();

        String getExternalTransactionId();

        ByteString getExternalTransactionIdBytes();

        boolean hasTimeStamp();

        String getTimeStamp();

        ByteString getTimeStampBytes();

        boolean hasStatusCode();

        String getStatusCode();

        ByteString getStatusCodeBytes();

        boolean hasStatusDetail();

        String getStatusDetail();

        ByteString getStatusDetailBytes();

        boolean hasDisplayableText();

        String getDisplayableText();

        ByteString getDisplayableTextBytes();

        boolean hasSignature();

        String getSignature();

        ByteString getSignatureBytes();
    }

    public static final class IapResponse extends GeneratedMessage.ExtendableMessage<IapResponse> implements IapResponseOrBuilder
    {
        public static final int SERVICETYPE_FIELD_NUMBER = 1;
        public static final int EXTERNALTRANSACTIONID_FIELD_NUMBER = 2;
        public static final int TIMESTAMP_FIELD_NUMBER = 3;
        public static final int STATUSCODE_FIELD_NUMBER = 7;
        public static final int STATUSDETAIL_FIELD_NUMBER = 8;
        public static final int DISPLAYABLETEXT_FIELD_NUMBER = 9;
        public static final int SIGNATURE_FIELD_NUMBER = 100;
        private static final IapResponse defaultInstance;
        public static Parser<IapResponse> PARSER;
        private static final long serialVersionUID = 0L;
        private final UnknownFieldSet unknownFields;
        private int bitField0_;
        private ServiceType serviceType_;
        private Object externalTransactionId_;
        private Object timeStamp_;
        private Object statusCode_;
        private Object statusDetail_;
        private Object displayableText_;
        private Object signature_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        private IapResponse(final GeneratedMessage.ExtendableBuilder<IapResponse, ?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private IapResponse(final boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static IapResponse getDefaultInstance() {
            return IapResponse.defaultInstance;
        }

        @Override
        public IapResponse getDefaultInstanceForType() {
            return IapResponse.defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private IapResponse(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                                break;
                            }
                            break;
                        }
                        case 8: {
                            final int rawValue = input.readEnum();
                            final ServiceType value = ServiceType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                                break;
                            }
                            this.bitField0_ |= 0x1;
                            this.serviceType_ = value;
                            break;
                        }
                        case 18: {
                            this.bitField0_ |= 0x2;
                            this.externalTransactionId_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            this.bitField0_ |= 0x4;
                            this.timeStamp_ = input.readBytes();
                            break;
                        }
                        case 58: {
                            this.bitField0_ |= 0x8;
                            this.statusCode_ = input.readBytes();
                            break;
                        }
                        case 66: {
                            this.bitField0_ |= 0x10;
                            this.statusDetail_ = input.readBytes();
                            break;
                        }
                        case 74: {
                            this.bitField0_ |= 0x20;
                            this.displayableText_ = input.readBytes();
                            break;
                        }
                        case 802: {
                            this.bitField0_ |= 0x40;
                            this.signature_ = input.readBytes();
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw rethrow(e.setUnfinishedMessage(this));
            }
            catch (IOException e2) {
                throw rethrow(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
            }
            finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Messages.internal_static_IapResponse_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Messages.internal_static_IapResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(IapResponse.class, Builder.class);
        }

        public Parser<IapResponse> getParserForType() {
            return IapResponse.PARSER;
        }

        @Override
        public boolean hasServiceType() {
            return (this.bitField0_ & 0x1) == 0x1;
        }

        @Override
        public ServiceType getServiceType() {
            return this.serviceType_;
        }

        @Override
        public boolean hasExternalTransactionId() {
            return (this.bitField0_ & 0x2) == 0x2;
        }

        @Override
        public String getExternalTransactionId() {
            final Object ref = this.externalTransactionId_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.externalTransactionId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getExternalTransactionIdBytes() {
            final Object ref = this.externalTransactionId_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.externalTransactionId_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean hasTimeStamp() {
            return (this.bitField0_ & 0x4) == 0x4;
        }

        @Override
        public String getTimeStamp() {
            final Object ref = this.timeStamp_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.timeStamp_ = s;
            }
            return s;
        }

        @Override
        public ByteString getTimeStampBytes() {
            final Object ref = this.timeStamp_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.timeStamp_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean hasStatusCode() {
            return (this.bitField0_ & 0x8) == 0x8;
        }

        @Override
        public String getStatusCode() {
            final Object ref = this.statusCode_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.statusCode_ = s;
            }
            return s;
        }

        @Override
        public ByteString getStatusCodeBytes() {
            final Object ref = this.statusCode_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.statusCode_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean hasStatusDetail() {
            return (this.bitField0_ & 0x10) == 0x10;
        }

        @Override
        public String getStatusDetail() {
            final Object ref = this.statusDetail_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.statusDetail_ = s;
            }
            return s;
        }

        @Override
        public ByteString getStatusDetailBytes() {
            final Object ref = this.statusDetail_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.statusDetail_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean hasDisplayableText() {
            return (this.bitField0_ & 0x20) == 0x20;
        }

        @Override
        public String getDisplayableText() {
            final Object ref = this.displayableText_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.displayableText_ = s;
            }
            return s;
        }

        @Override
        public ByteString getDisplayableTextBytes() {
            final Object ref = this.displayableText_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.displayableText_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean hasSignature() {
            return (this.bitField0_ & 0x40) == 0x40;
        }

        @Override
        public String getSignature() {
            final Object ref = this.signature_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.signature_ = s;
            }
            return s;
        }

        @Override
        public ByteString getSignatureBytes() {
            final Object ref = this.signature_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.signature_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        private void initFields() {
            this.serviceType_ = ServiceType.Null;
            this.externalTransactionId_ = "";
            this.timeStamp_ = "";
            this.statusCode_ = "";
            this.statusDetail_ = "";
            this.displayableText_ = "";
            this.signature_ = "";
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!this.hasServiceType()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasExternalTransactionId()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasTimeStamp()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasStatusCode()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasStatusDetail()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.hasDisplayableText()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!this.extensionsAreInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(final CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            final GeneratedMessage.ExtendableMessage<IapResponse>.ExtensionWriter extensionWriter = this.newExtensionWriter();
            if ((this.bitField0_ & 0x1) == 0x1) {
                output.writeEnum(1, this.serviceType_.getNumber());
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                output.writeBytes(2, this.getExternalTransactionIdBytes());
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                output.writeBytes(3, this.getTimeStampBytes());
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                output.writeBytes(7, this.getStatusCodeBytes());
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                output.writeBytes(8, this.getStatusDetailBytes());
            }
            if ((this.bitField0_ & 0x20) == 0x20) {
                output.writeBytes(9, this.getDisplayableTextBytes());
            }
            if ((this.bitField0_ & 0x40) == 0x40) {
                output.writeBytes(100, this.getSignatureBytes());
            }
            extensionWriter.writeUntil(536870912, output);
            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            final int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 0x1) == 0x1) {
                size2 += CodedOutputStream.computeEnumSize(1, this.serviceType_.getNumber());
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                size2 += CodedOutputStream.computeBytesSize(2, this.getExternalTransactionIdBytes());
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                size2 += CodedOutputStream.computeBytesSize(3, this.getTimeStampBytes());
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                size2 += CodedOutputStream.computeBytesSize(7, this.getStatusCodeBytes());
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                size2 += CodedOutputStream.computeBytesSize(8, this.getStatusDetailBytes());
            }
            if ((this.bitField0_ & 0x20) == 0x20) {
                size2 += CodedOutputStream.computeBytesSize(9, this.getDisplayableTextBytes());
            }
            if ((this.bitField0_ & 0x40) == 0x40) {
                size2 += CodedOutputStream.computeBytesSize(100, this.getSignatureBytes());
            }
            size2 += this.extensionsSerializedSize();
            size2 += this.getUnknownFields().getSerializedSize();
            return this.memoizedSerializedSize = size2;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static IapResponse parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return IapResponse.PARSER.parseFrom(data);
        }

        public static IapResponse parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapResponse.PARSER.parseFrom(data, extensionRegistry);
        }

        public static IapResponse parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return IapResponse.PARSER.parseFrom(data);
        }

        public static IapResponse parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapResponse.PARSER.parseFrom(data, extensionRegistry);
        }

        public static IapResponse parseFrom(final InputStream input) throws InvalidProtocolBufferException {
            return IapResponse.PARSER.parseFrom(input);
        }

        public static IapResponse parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapResponse.PARSER.parseFrom(input, extensionRegistry);
        }

        public static IapResponse parseDelimitedFrom(final InputStream input) throws InvalidProtocolBufferException {
            return IapResponse.PARSER.parseDelimitedFrom(input);
        }

        public static IapResponse parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapResponse.PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static IapResponse parseFrom(final CodedInputStream input) throws InvalidProtocolBufferException {
            return IapResponse.PARSER.parseFrom(input);
        }

        public static IapResponse parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapResponse.PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(final IapResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
            throw (T) ex;
        }

        static {
            IapResponse.PARSER = new AbstractParser<IapResponse>() {
                @Override
                public IapResponse parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new IapResponse(input, extensionRegistry);
                }
            };
            (defaultInstance = new IapResponse(true)).initFields();
        }

        public static final class Builder extends GeneratedMessage.ExtendableBuilder<IapResponse, Builder> implements IapResponseOrBuilder
        {
            private int bitField0_;
            private ServiceType serviceType_;
            private Object externalTransactionId_;
            private Object timeStamp_;
            private Object statusCode_;
            private Object statusDetail_;
            private Object displayableText_;
            private Object signature_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Messages.internal_static_IapResponse_descriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Messages.internal_static_IapResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(IapResponse.class, Builder.class);
            }

            private Builder() {
                this.serviceType_ = ServiceType.Null;
                this.externalTransactionId_ = "";
                this.timeStamp_ = "";
                this.statusCode_ = "";
                this.statusDetail_ = "";
                this.displayableText_ = "";
                this.signature_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.serviceType_ = ServiceType.Null;
                this.externalTransactionId_ = "";
                this.timeStamp_ = "";
                this.statusCode_ = "";
                this.statusDetail_ = "";
                this.displayableText_ = "";
                this.signature_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (IapResponse.alwaysUseFieldBuilders) {}
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.serviceType_ = ServiceType.Null;
                this.bitField0_ &= 0xFFFFFFFE;
                this.externalTransactionId_ = "";
                this.bitField0_ &= 0xFFFFFFFD;
                this.timeStamp_ = "";
                this.bitField0_ &= 0xFFFFFFFB;
                this.statusCode_ = "";
                this.bitField0_ &= 0xFFFFFFF7;
                this.statusDetail_ = "";
                this.bitField0_ &= 0xFFFFFFEF;
                this.displayableText_ = "";
                this.bitField0_ &= 0xFFFFFFDF;
                this.signature_ = "";
                this.bitField0_ &= 0xFFFFFFBF;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Messages.internal_static_IapResponse_descriptor;
            }

            public IapResponse getDefaultInstanceForType() {
                return IapResponse.getDefaultInstance();
            }

            public IapResponse build() {
                final IapResponse result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IapResponse buildPartial() {
                final IapResponse result = new IapResponse(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) {
                    to_bitField0_ |= 0x1;
                }
                result.serviceType_ = this.serviceType_;
                if ((from_bitField0_ & 0x2) == 0x2) {
                    to_bitField0_ |= 0x2;
                }
                result.externalTransactionId_ = this.externalTransactionId_;
                if ((from_bitField0_ & 0x4) == 0x4) {
                    to_bitField0_ |= 0x4;
                }
                result.timeStamp_ = this.timeStamp_;
                if ((from_bitField0_ & 0x8) == 0x8) {
                    to_bitField0_ |= 0x8;
                }
                result.statusCode_ = this.statusCode_;
                if ((from_bitField0_ & 0x10) == 0x10) {
                    to_bitField0_ |= 0x10;
                }
                result.statusDetail_ = this.statusDetail_;
                if ((from_bitField0_ & 0x20) == 0x20) {
                    to_bitField0_ |= 0x20;
                }
                result.displayableText_ = this.displayableText_;
                if ((from_bitField0_ & 0x40) == 0x40) {
                    to_bitField0_ |= 0x40;
                }
                result.signature_ = this.signature_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder mergeFrom(final Message other) {
                if (other instanceof IapResponse) {
                    return this.mergeFrom((IapResponse)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final IapResponse other) {
                if (other == IapResponse.getDefaultInstance()) {
                    return this;
                }
                if (other.hasServiceType()) {
                    this.setServiceType(other.getServiceType());
                }
                if (other.hasExternalTransactionId()) {
                    this.bitField0_ |= 0x2;
                    this.externalTransactionId_ = other.externalTransactionId_;
                    this.onChanged();
                }
                if (other.hasTimeStamp()) {
                    this.bitField0_ |= 0x4;
                    this.timeStamp_ = other.timeStamp_;
                    this.onChanged();
                }
                if (other.hasStatusCode()) {
                    this.bitField0_ |= 0x8;
                    this.statusCode_ = other.statusCode_;
                    this.onChanged();
                }
                if (other.hasStatusDetail()) {
                    this.bitField0_ |= 0x10;
                    this.statusDetail_ = other.statusDetail_;
                    this.onChanged();
                }
                if (other.hasDisplayableText()) {
                    this.bitField0_ |= 0x20;
                    this.displayableText_ = other.displayableText_;
                    this.onChanged();
                }
                if (other.hasSignature()) {
                    this.bitField0_ |= 0x40;
                    this.signature_ = other.signature_;
                    this.onChanged();
                }
                this.mergeExtensionFields(other);
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return this.hasServiceType() && this.hasExternalTransactionId() && this.hasTimeStamp() && this.hasStatusCode() && this.hasStatusDetail() && this.hasDisplayableText() && this.extensionsAreInitialized();
            }

            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) {
                IapResponse parsedMessage = null;
                try {
                    parsedMessage = IapResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IapResponse)e.getUnfinishedMessage();
                    throw rethrow(e);
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasServiceType() {
                return (this.bitField0_ & 0x1) == 0x1;
            }

            @Override
            public ServiceType getServiceType() {
                return this.serviceType_;
            }

            public Builder setServiceType(final ServiceType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x1;
                this.serviceType_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearServiceType() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.serviceType_ = ServiceType.Null;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasExternalTransactionId() {
                return (this.bitField0_ & 0x2) == 0x2;
            }

            @Override
            public String getExternalTransactionId() {
                final Object ref = this.externalTransactionId_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.externalTransactionId_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getExternalTransactionIdBytes() {
                final Object ref = this.externalTransactionId_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.externalTransactionId_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setExternalTransactionId(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x2;
                this.externalTransactionId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearExternalTransactionId() {
                this.bitField0_ &= 0xFFFFFFFD;
                this.externalTransactionId_ = getDefaultInstance().getExternalTransactionId();
                this.onChanged();
                return this;
            }

            public Builder setExternalTransactionIdBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x2;
                this.externalTransactionId_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasTimeStamp() {
                return (this.bitField0_ & 0x4) == 0x4;
            }

            @Override
            public String getTimeStamp() {
                final Object ref = this.timeStamp_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.timeStamp_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getTimeStampBytes() {
                final Object ref = this.timeStamp_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.timeStamp_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setTimeStamp(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x4;
                this.timeStamp_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearTimeStamp() {
                this.bitField0_ &= 0xFFFFFFFB;
                this.timeStamp_ = getDefaultInstance().getTimeStamp();
                this.onChanged();
                return this;
            }

            public Builder setTimeStampBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x4;
                this.timeStamp_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasStatusCode() {
                return (this.bitField0_ & 0x8) == 0x8;
            }

            @Override
            public String getStatusCode() {
                final Object ref = this.statusCode_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.statusCode_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getStatusCodeBytes() {
                final Object ref = this.statusCode_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.statusCode_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setStatusCode(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x8;
                this.statusCode_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearStatusCode() {
                this.bitField0_ &= 0xFFFFFFF7;
                this.statusCode_ = getDefaultInstance().getStatusCode();
                this.onChanged();
                return this;
            }

            public Builder setStatusCodeBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x8;
                this.statusCode_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasStatusDetail() {
                return (this.bitField0_ & 0x10) == 0x10;
            }

            @Override
            public String getStatusDetail() {
                final Object ref = this.statusDetail_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.statusDetail_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getStatusDetailBytes() {
                final Object ref = this.statusDetail_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.statusDetail_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setStatusDetail(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x10;
                this.statusDetail_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearStatusDetail() {
                this.bitField0_ &= 0xFFFFFFEF;
                this.statusDetail_ = getDefaultInstance().getStatusDetail();
                this.onChanged();
                return this;
            }

            public Builder setStatusDetailBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x10;
                this.statusDetail_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasDisplayableText() {
                return (this.bitField0_ & 0x20) == 0x20;
            }

            @Override
            public String getDisplayableText() {
                final Object ref = this.displayableText_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.displayableText_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getDisplayableTextBytes() {
                final Object ref = this.displayableText_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.displayableText_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setDisplayableText(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x20;
                this.displayableText_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearDisplayableText() {
                this.bitField0_ &= 0xFFFFFFDF;
                this.displayableText_ = getDefaultInstance().getDisplayableText();
                this.onChanged();
                return this;
            }

            public Builder setDisplayableTextBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x20;
                this.displayableText_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasSignature() {
                return (this.bitField0_ & 0x40) == 0x40;
            }

            @Override
            public String getSignature() {
                final Object ref = this.signature_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.signature_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getSignatureBytes() {
                final Object ref = this.signature_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.signature_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setSignature(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x40;
                this.signature_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearSignature() {
                this.bitField0_ &= 0xFFFFFFBF;
                this.signature_ = getDefaultInstance().getSignature();
                this.onChanged();
                return this;
            }

            public Builder setSignatureBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x40;
                this.signature_ = value;
                this.onChanged();
                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
                throw (T) ex;
            }
        }
    }

    public enum ServiceType implements ProtocolMessageEnum
    {
        Null(0, -1), 
        IapDirectDebit(1, 1);

        public static final int Null_VALUE = -1;
        public static final int IapDirectDebit_VALUE = 1;
        private static Internal.EnumLiteMap<ServiceType> internalValueMap;
        private static final ServiceType[] VALUES;
        private final int index;
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        public static ServiceType valueOf(final int value) {
            switch (value) {
                default: {
                    return null;
                }
                case -1: {
                    return ServiceType.Null;
                }
                case 1: {
                    return ServiceType.IapDirectDebit;
                }
            }
        }

        public static Internal.EnumLiteMap<ServiceType> internalGetValueMap() {
            return ServiceType.internalValueMap;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(this.index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return Messages.getDescriptor().getEnumTypes().get(1);
        }

        public static ServiceType valueOf(final Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return ServiceType.VALUES[desc.getIndex()];
        }

        private ServiceType(final int index, final int value) {
            this.index = index;
            this.value = value;
        }

        static {
            ServiceType.internalValueMap = new Internal.EnumLiteMap<ServiceType>() {
                @Override
                public ServiceType findValueByNumber(final int number) {
                    return ServiceType.valueOf(number);
                }
            };
            VALUES = values();
        }
    }

    public enum Channel implements ProtocolMessageEnum
    {
        Unknown(0, -1), 
        Android(1, 1), 
        Web(2, 2);

        public static final int Unknown_VALUE = -1;
        public static final int Android_VALUE = 1;
        public static final int Web_VALUE = 2;
        private static Internal.EnumLiteMap<Channel> internalValueMap;
        private static final Channel[] VALUES;
        private final int index;
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        public static Channel valueOf(final int value) {
            switch (value) {
                default: {
                    return null;
                }
                case -1: {
                    return Channel.Unknown;
                }
                case 1: {
                    return Channel.Android;
                }
                case 2: {
                    return Channel.Web;
                }
            }
        }

        public static Internal.EnumLiteMap<Channel> internalGetValueMap() {
            return Channel.internalValueMap;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(this.index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return Messages.getDescriptor().getEnumTypes().get(0);
        }

        public static Channel valueOf(final Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return Channel.VALUES[desc.getIndex()];
        }

        private Channel(final int index, final int value) {
            this.index = index;
            this.value = value;
        }

        static {
            Channel.internalValueMap = new Internal.EnumLiteMap<Channel>() {
                @Override
                public Channel findValueByNumber(final int number) {
                    return Channel.valueOf(number);
                }
            };
            VALUES = values();
        }
    }

    public interface IapChargingResponseOrBuilder extends MessageOrBuilder
    {
        boolean hasInternalTransactionId();

        String getInternalTransactionId();

        ByteString getInternalTransactionIdBytes();

        boolean hasReferenceId();

        String getReferenceId();

        ByteString getReferenceIdBytes();
    }

    public static final class IapChargingResponse extends GeneratedMessage implements IapChargingResponseOrBuilder
    {
        public static final int INTERNALTRANSACTIONID_FIELD_NUMBER = 1;
        public static final int REFERENCEID_FIELD_NUMBER = 2;
        private static final IapChargingResponse defaultInstance;
        public static final int EXTENSION_FIELD_NUMBER = 1001;
        public static final GeneratedExtension<IapResponse, IapChargingResponse> extension;

        public static Parser<IapChargingResponse> PARSER;
        private static final long serialVersionUID = 0L;
        private final UnknownFieldSet unknownFields;
        private int bitField0_;
        private Object internalTransactionId_;
        private Object referenceId_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        private IapChargingResponse(final GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private IapChargingResponse(final boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static IapChargingResponse getDefaultInstance() {
            return IapChargingResponse.defaultInstance;
        }

        @Override
        public IapChargingResponse getDefaultInstanceForType() {
            return IapChargingResponse.defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private IapChargingResponse(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                                break;
                            }
                            break;
                        }
                        case 10: {
                            this.bitField0_ |= 0x1;
                            this.internalTransactionId_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            this.bitField0_ |= 0x2;
                            this.referenceId_ = input.readBytes();
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw rethrow(e.setUnfinishedMessage(this));
            }
            catch (IOException e2) {
                throw rethrow(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
            }
            finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_IapChargingResponse_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_IapChargingResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(IapChargingResponse.class, Builder.class);
        }

        public Parser<IapChargingResponse> getParserForType() {
            return IapChargingResponse.PARSER;
        }

        @Override
        public boolean hasInternalTransactionId() {
            return (this.bitField0_ & 0x1) == 0x1;
        }

        @Override
        public String getInternalTransactionId() {
            final Object ref = this.internalTransactionId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.internalTransactionId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getInternalTransactionIdBytes() {
            final Object ref = this.internalTransactionId_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.internalTransactionId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasReferenceId() {
            return (this.bitField0_ & 0x2) == 0x2;
        }

        @Override
        public String getReferenceId() {
            final Object ref = this.referenceId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.referenceId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getReferenceIdBytes() {
            final Object ref = this.referenceId_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.referenceId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        private void initFields() {
            this.internalTransactionId_ = "";
            this.referenceId_ = "";
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(final CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 0x1) == 0x1) {
                output.writeBytes(1, this.getInternalTransactionIdBytes());
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                output.writeBytes(2, this.getReferenceIdBytes());
            }
            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            final int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 0x1) == 0x1) {
                size2 += CodedOutputStream.computeBytesSize(1, this.getInternalTransactionIdBytes());
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                size2 += CodedOutputStream.computeBytesSize(2, this.getReferenceIdBytes());
            }
            size2 += this.getUnknownFields().getSerializedSize();
            return this.memoizedSerializedSize = size2;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static IapChargingResponse parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return IapChargingResponse.PARSER.parseFrom(data);
        }

        public static IapChargingResponse parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapChargingResponse.PARSER.parseFrom(data, extensionRegistry);
        }

        public static IapChargingResponse parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return IapChargingResponse.PARSER.parseFrom(data);
        }

        public static IapChargingResponse parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapChargingResponse.PARSER.parseFrom(data, extensionRegistry);
        }

        public static IapChargingResponse parseFrom(final InputStream input) throws InvalidProtocolBufferException {
            return IapChargingResponse.PARSER.parseFrom(input);
        }

        public static IapChargingResponse parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapChargingResponse.PARSER.parseFrom(input, extensionRegistry);
        }

        public static IapChargingResponse parseDelimitedFrom(final InputStream input) throws InvalidProtocolBufferException {
            return IapChargingResponse.PARSER.parseDelimitedFrom(input);
        }

        public static IapChargingResponse parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapChargingResponse.PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static IapChargingResponse parseFrom(final CodedInputStream input) throws InvalidProtocolBufferException {
            return IapChargingResponse.PARSER.parseFrom(input);
        }

        public static IapChargingResponse parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return IapChargingResponse.PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(final IapChargingResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
            throw (T) ex;
        }

        static {
            PARSER = new AbstractParser<IapChargingResponse>() {
                @Override
                public IapChargingResponse parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new IapChargingResponse(input, extensionRegistry);
                }
            };
            (defaultInstance = new IapChargingResponse(true)).initFields();
            extension = GeneratedMessage.newMessageScopedGeneratedExtension(getDefaultInstance(), 0, IapChargingResponse.class, getDefaultInstance());
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements IapChargingResponseOrBuilder
        {
            private int bitField0_;
            private Object internalTransactionId_;
            private Object referenceId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Messages.internal_static_IapChargingResponse_descriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Messages.internal_static_IapChargingResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(IapChargingResponse.class, Builder.class);
            }

            private Builder() {
                this.internalTransactionId_ = "";
                this.referenceId_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.internalTransactionId_ = "";
                this.referenceId_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (IapChargingResponse.alwaysUseFieldBuilders) {}
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.internalTransactionId_ = "";
                this.bitField0_ &= 0xFFFFFFFE;
                this.referenceId_ = "";
                this.bitField0_ &= 0xFFFFFFFD;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Messages.internal_static_IapChargingResponse_descriptor;
            }

            public IapChargingResponse getDefaultInstanceForType() {
                return IapChargingResponse.getDefaultInstance();
            }

            public IapChargingResponse build() {
                final IapChargingResponse result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IapChargingResponse buildPartial() {
                final IapChargingResponse result = new IapChargingResponse(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) {
                    to_bitField0_ |= 0x1;
                }
                result.internalTransactionId_ = this.internalTransactionId_;
                if ((from_bitField0_ & 0x2) == 0x2) {
                    to_bitField0_ |= 0x2;
                }
                result.referenceId_ = this.referenceId_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder mergeFrom(final Message other) {
                if (other instanceof IapChargingResponse) {
                    return this.mergeFrom((IapChargingResponse) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final IapChargingResponse other) {
                if (other == IapChargingResponse.getDefaultInstance()) {
                    return this;
                }
                if (other.hasInternalTransactionId()) {
                    this.bitField0_ |= 0x1;
                    this.internalTransactionId_ = other.internalTransactionId_;
                    this.onChanged();
                }
                if (other.hasReferenceId()) {
                    this.bitField0_ |= 0x2;
                    this.referenceId_ = other.referenceId_;
                    this.onChanged();
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) {
                IapChargingResponse parsedMessage = null;
                try {
                    parsedMessage = IapChargingResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IapChargingResponse) e.getUnfinishedMessage();
                    throw rethrow(e);
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasInternalTransactionId() {
                return (this.bitField0_ & 0x1) == 0x1;
            }

            @Override
            public String getInternalTransactionId() {
                final Object ref = this.internalTransactionId_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    this.internalTransactionId_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getInternalTransactionIdBytes() {
                final Object ref = this.internalTransactionId_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.internalTransactionId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setInternalTransactionId(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x1;
                this.internalTransactionId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearInternalTransactionId() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.internalTransactionId_ = getDefaultInstance().getInternalTransactionId();
                this.onChanged();
                return this;
            }

            public Builder setInternalTransactionIdBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x1;
                this.internalTransactionId_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasReferenceId() {
                return (this.bitField0_ & 0x2) == 0x2;
            }

            @Override
            public String getReferenceId() {
                final Object ref = this.referenceId_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    this.referenceId_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getReferenceIdBytes() {
                final Object ref = this.referenceId_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.referenceId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setReferenceId(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x2;
                this.referenceId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearReferenceId() {
                this.bitField0_ &= 0xFFFFFFFD;
                this.referenceId_ = getDefaultInstance().getReferenceId();
                this.onChanged();
                return this;
            }

            public Builder setReferenceIdBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x2;
                this.referenceId_ = value;
                this.onChanged();
                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
                throw (T) ex;
            }
        }
    }

    public interface IapChargingRequestOrBuilder extends MessageOrBuilder
    {
        boolean hasItemName();

        String getItemName();

        ByteString getItemNameBytes();

        boolean hasItemDescription();

        String getItemDescription();

        ByteString getItemDescriptionBytes();

        boolean hasAmount();

        String getAmount();

        ByteString getAmountBytes();

        boolean hasCurrencyCode();

        String getCurrencyCode();

        ByteString getCurrencyCodeBytes();

        boolean hasPaymentInstrument();

        String getPaymentInstrument();

        ByteString getPaymentInstrumentBytes();
    }

    static Descriptors.Descriptor internal_static_IapChargingResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_IapChargingResponse_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_IapChargingRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_IapChargingRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_IapResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_IapResponse_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_IapRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_IapRequest_fieldAccessorTable;
    static Descriptors.FileDescriptor descriptor;

    private Messages() {
    }

    public static void registerAllExtensions(final ExtensionRegistry registry) {
        registry.add(IapChargingRequest.extension);
        registry.add(IapChargingResponse.extension);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return Messages.descriptor;
    }

    static {
        final String[] descriptorData = {"\n\tiap.proto\"\u00f7\u0001\n\nIapRequest\u0012!\n\u000bserviceType\u0018\u0001 \u0002(\u000e2\f.ServiceType\u0012\u001d\n\u0015externalTransactionId\u0018\u0002 \u0002(\t\u0012\u0011\n\ttimeStamp\u0018\u0003 \u0002(\t\u0012\u0019\n\u0007channel\u0018\u0004 \u0002(\u000e2\b.Channel\u0012\u0015\n\rapplicationId\u0018\u0005 \u0002(\t\u0012\u0017\n\u000fapplicationName\u0018\u0006 \u0002(\t\u0012\u0011\n\tsessionId\u0018\u0007 \u0001(\t\u0012\u0011\n\tsignature\u0018d \u0001(\t\u0012\u0018\n\u0010additionalParams\u0018e \u0001(\t*\t\b\u00e8\u0007\u0010\u0080\u0080\u0080\u0080\u0002\"\u00c3\u0001\n\u000bIapResponse\u0012!\n\u000bserviceType\u0018\u0001 \u0002(\u000e2\f.ServiceType\u0012\u001d\n\u0015externalTransactionId\u0018\u0002 \u0002(\t\u0012\u0011\n\ttimeStamp\u0018\u0003 \u0002(\t\u0012\u0012\n\nstatusCode\u0018\u0007 \u0002(\t\u0012\u0014\n\fstatusDetail\u0018\b",
                " \u0002(\t\u0012\u0017\n\u000fdisplayableText\u0018\t \u0002(\t\u0012\u0011\n\tsignature\u0018d \u0001(\t*\t\b\u00e8\u0007\u0010\u0080\u0080\u0080\u0080\u0002\"\u00b6\u0001\n\u0012IapChargingRequest\u0012\u0010\n\bitemName\u0018\u0001 \u0002(\t\u0012\u0017\n\u000fitemDescription\u0018\u0002 \u0002(\t\u0012\u000e\n\u0006amount\u0018\u0003 \u0002(\t\u0012\u0014\n\fcurrencyCode\u0018\u0004 \u0002(\t\u0012\u0019\n\u0011paymentInstrument\u0018\u0005 \u0001(\t24\n\textension\u0012\u000b.IapRequest\u0018\u00e9\u0007 \u0002(\u000b2\u0013.IapChargingRequest\"\u0081\u0001\n\u0013IapChargingResponse\u0012\u001d\n\u0015internalTransactionId\u0018\u0001 \u0001(\t\u0012\u0013\n\u000breferenceId\u0018\u0002 \u0001(\t26\n\textension\u0012\f.IapResponse\u0018\u00e9\u0007 \u0002(\u000b2\u0014.IapChargingResponse*5\n\u0007Channel\u0012\u0014\n\u0007Unknown\u0010\u00ff",
                "\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u0001\u0012\u000b\n\u0007Android\u0010\u0001\u0012\u0007\n\u0003Web\u0010\u0002*4\n\u000bServiceType\u0012\u0011\n\u0004Null\u0010\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u0001\u0012\u0012\n\u000eIapDirectDebit\u0010\u0001B\u001b\n\rhms.iap.protoB\bMessagesH\u0001"};
        // Resolves the message descriptors and field accessors once the file descriptor is built.
        final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
                Messages.descriptor = root;
                internal_static_IapRequest_descriptor = Messages.getDescriptor().getMessageTypes().get(0);
                internal_static_IapRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_IapRequest_descriptor,
                        new String[] {"ServiceType", "ExternalTransactionId", "TimeStamp", "Channel", "ApplicationId", "ApplicationName", "SessionId", "Signature", "AdditionalParams"});
                internal_static_IapResponse_descriptor = Messages.getDescriptor().getMessageTypes().get(1);
                internal_static_IapResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_IapResponse_descriptor,
                        new String[] {"ServiceType", "ExternalTransactionId", "TimeStamp", "StatusCode", "StatusDetail", "DisplayableText", "Signature"});
                internal_static_IapChargingRequest_descriptor = Messages.getDescriptor().getMessageTypes().get(2);
                internal_static_IapChargingRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_IapChargingRequest_descriptor,
                        new String[] {"ItemName", "ItemDescription", "Amount", "CurrencyCode", "PaymentInstrument"});
                internal_static_IapChargingResponse_descriptor = Messages.getDescriptor().getMessageTypes().get(3);
                internal_static_IapChargingResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_IapChargingResponse_descriptor,
                        new String[] {"InternalTransactionId", "ReferenceId"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }
}
