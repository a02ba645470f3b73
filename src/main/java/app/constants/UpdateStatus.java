package app.constants;

/**
 * Result of a robot firmware update, sent as the ordinal in "update_status"; any other value is
 * a failure.
 */
public enum UpdateStatus {
    UPDATE_STATUS_SUCCESS
}
