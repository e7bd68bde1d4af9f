/*
 * Defines the unchecked errors a notification update can fail with, and each subclass supplies a
 * fixed string key through stringValue. By default two errors are equal when they have exactly the
 * same runtime class, so causes are ignored. Unexpected narrows this by also comparing cause
 * messages, and MobileCredentialNotFound by comparing credential ids; each adds that value to the
 * class-based hash.
 */
package com.mellarel.security.mobileaccess;

@SuppressWarnings("WeakerAccess")
public abstract class NotificationUpdateError extends Error implements StringValueConvertible {
    NotificationUpdateError() {
        super();
    }

    NotificationUpdateError(Throwable cause) {
        super(cause);
    }

    @Override
    public boolean equals(Object o) {
        // Requires an exact class match rather than instanceof, so an instance of one subclass
        // never equals an instance of another.
        return o != null && o.getClass().equals(this.getClass());
    }

    @Override
    public int hashCode() {
        // getClass is final, so this returns the hash of the runtime class, which matches the
        // class-only equality above.
        return super.getClass().hashCode();
    }

    public static class Unexpected extends NotificationUpdateError {
        public Unexpected(Throwable cause) {
            super(cause);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Unexpected)) {
                return false;
            }

            // Equal when both cause messages are null or both hold the same string, so failures
            // from different exceptions that carry the same message compare equal.
            String message = ((Unexpected) o).getCause().getMessage();
            if (message == null) {
                return (getCause().getMessage() == null);
            } else {
                return message.equals(getCause().getMessage());
            }
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();

            // Leaves out the message term when there is no cause or no message, so the result is
            // just the class hash.
            if (getCause() != null && getCause().getMessage() != null) {
                result = 31 * result + getCause().getMessage().hashCode();
            }

            return result;
        }

        @Override
        public String stringValue() {
            return "unexpected";
        }
    }

    public static class CloudConnectionError extends NotificationUpdateError {
        public CloudConnectionError() {
        }

        public CloudConnectionError(Throwable cause) {
            super(cause);
        }

        @Override
        public String stringValue() {
            return "cloudConnectionError";
        }
    }

    public static class MobileCredentialNotFound extends NotificationUpdateError {
        private final String mCredentialId;

        public MobileCredentialNotFound(String credentialId) {
            this.mCredentialId = credentialId;
        }

        public String getCredentialId() {
            return mCredentialId;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MobileCredentialNotFound)) {
                return false;
            }

            String credentialId = ((MobileCredentialNotFound) o).mCredentialId;
            return credentialId.equals(mCredentialId);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + mCredentialId.hashCode();
            return result;
        }

        @Override
        public String stringValue() {
            return "mobileCredentialNotFound";
        }
    }

    public static class NotificationsDisabled extends NotificationUpdateError {
        @Override
        public String stringValue() {
            return "notificationsDisabled";
        }
    }
}
