/*
 * Models reader connection failures as an abstract Error whose subclasses each return a fixed
 * string tag from stringValue, and that tag doubles as toString and as the parcel format.
 * writeToParcel writes the tag first; ReaderUnavailable and Unexpected then append their own
 * fields. CREATOR reads the tag, picks the matching subclass and reads any extra fields in the
 * same order they were written. An unknown or null tag stops unparceling with a FatalError, so a
 * new subclass needs a matching case in CREATOR.
 */
package com.mellarel.security.mobileaccess;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes an issue with a reader connection.
 */
public abstract class ReaderConnectionError extends Error
    implements StringValueConvertible, Parcelable {

  /**
   * All constructors are package-private, so code outside this package cannot subclass this type;
   * callers only get the nested subclasses.
   */
  ReaderConnectionError() {
  }

  ReaderConnectionError(final String message) {
    super(message);
  }

  ReaderConnectionError(final Throwable cause) {
    super(cause);
  }

  /**
   * Returns only the tag, so the message and cause do not appear in string output or logs that use
   * toString.
   */
  @Override
  public String toString() {
    return stringValue();
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // The tag must come first in the parcel, because CREATOR switches on it before reading
    // anything else; subclasses that add fields call this first and then append.
    dest.writeString(stringValue());
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so the flags are 0.
    return 0;
  }

  /**
   * Declared on the abstract base, so one creator rebuilds every concrete subclass from its tag.
   */
  public static final Creator<ReaderConnectionError> CREATOR =
      new Creator<ReaderConnectionError>() {
        @Override
        public ReaderConnectionError createFromParcel(final Parcel source) {
          final String stringValue = source.readString();
          // A parcel that does not start with a tag cannot be mapped to any subclass, so it fails
          // hard rather than yielding a placeholder.
          if (stringValue == null) {
            throw new FatalError("Null stringValue unparceling ReaderConnectionError");
          }
          switch (stringValue) {
            case "forbidden":
              return new Forbidden();
            case "activityNotPresent":
              return new ActivityNotPresent();
            case "transactionInProgress":
              return new TransactionInProgress();
            case "remoteClose":
              return new RemoteClose();
            case "userCancelled":
              return new UserCancelled();
            case "bluetoothDisabled":
              return new BluetoothDisabled();
            case "readerUnavailable":
              // Reads the extra string that ReaderUnavailable.writeToParcel appends after the tag;
              // a null id is replaced by "unknown".
              final String peripheralId = source.readString();
              return new ReaderUnavailable(peripheralId != null ? peripheralId : "unknown");
            case "unlockRequired":
              return new UnlockRequired();
            case "invalidatedCredential":
              return new InvalidatedCredential();
            case "secondFactorRequired":
              return new SecondFactorRequired();
            case "deviceSecondFactorRequired":
              return new DeviceSecondFactorRequired();
            case "secondFactorLockedOut":
              return new SecondFactorLockedOut();
            case "unexpected":
              // Reads the message and then the serialized cause, matching the write order in
              // Unexpected.writeToParcel. The message wins when present; because Throwable(cause)
              // sets the message to cause.toString(), an Unexpected built from a non-null cause
              // comes back as a message-only instance.
              final String message = source.readString();
              final Throwable cause = (Throwable) source.readSerializable();
              if (message != null) {
                return new ReaderConnectionError.Unexpected(message);
              } else if (cause != null) {
                return new ReaderConnectionError.Unexpected(cause);
              } else {
                return new ReaderConnectionError.Unexpected("unexpected");
              }
            // Any tag not listed here, for example one from a subclass with no case above, throws
            // instead of returning null.
            default:
              throw new FatalError(
                  "Unhandled stringValue unparceling ReaderConnectionError: " + stringValue
              );
          }
        }

        @Override
        public ReaderConnectionError[] newArray(final int size) {
          return new ReaderConnectionError[size];
        }
      };

  public static class RemoteClose extends ReaderConnectionError {

    @Override
    public String stringValue() {
      return "remoteClose";
    }
  }

  public static class UserCancelled extends ReaderConnectionError {
    @Override
    public String stringValue() {
      return "userCancelled";
    }
  }

  public static class BluetoothDisabled extends ReaderConnectionError {
    @Override
    public String stringValue() {
      return "bluetoothDisabled";
    }
  }

  public static class ActivityNotPresent extends ReaderConnectionError {
    @Override
    public String stringValue() {
      return "activityNotPresent";
    }
  }

  public static class TransactionInProgress extends ReaderConnectionError {

    @Override
    public String stringValue() {
      return "transactionInProgress";
    }
  }

  public static class Forbidden extends ReaderConnectionError {

    @Override
    public String stringValue() {
      return "forbidden";
    }
  }

  public static class ReaderUnavailable extends ReaderConnectionError {
    /**
     * Carried through parcels as a second string after the tag; it may be "unknown" after
     * unparceling a null id.
     */
    public final String peripheralId;

    public ReaderUnavailable(final String peripheralId) {
      this.peripheralId = peripheralId;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
      // Tag first, then the id, which is the order CREATOR reads them in.
      super.writeToParcel(dest, flags);
      dest.writeString(peripheralId);
    }

    @Override
    public String stringValue() {
      return "readerUnavailable";
    }
  }

  public static class UnlockRequired extends ReaderConnectionError {

    @Override
    public String stringValue() {
      return "unlockRequired";
    }
  }

  public static class InvalidatedCredential extends ReaderConnectionError {

    @Override
    public String stringValue() {
      return "invalidatedCredential";
    }
  }

  public static class DeviceSecondFactorRequired extends ReaderConnectionError {

    @Override
    public String stringValue() {
      return "deviceSecondFactorRequired";
    }
  }

  public static class SecondFactorRequired extends ReaderConnectionError {

    @Override
    public String stringValue() {
      return "secondFactorRequired";
    }
  }

  public static class SecondFactorLockedOut extends ReaderConnectionError {

    @Override
    public String stringValue() {
      return "secondFactorLockedOut";
    }
  }

  public static class Unexpected extends ReaderConnectionError {

    public Unexpected(final Throwable cause) {
      super(cause);
    }

    public Unexpected(final String message) {
      super(message);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
      super.writeToParcel(dest, flags);
      // Writes the message, which may be null, and then the cause as a Serializable; CREATOR reads
      // both back in this order.
      dest.writeString(getMessage());
      if (getCause() != this) {
        dest.writeSerializable(getCause());
      }
    }

    @Override
    public String stringValue() {
      return "unexpected";
    }
  }
}
