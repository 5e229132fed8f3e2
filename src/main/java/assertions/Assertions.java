package assertions;

import app.cameras.ui.RecordIndex;

/**
 * Gives the one recorded-days index of the app.
 */
public final class Assertions {
    private static RecordIndex recordIndex;

    private Assertions() {
    }

    public static synchronized RecordIndex getRecordIndex() {
        if (recordIndex == null) {
            recordIndex = new RecordIndex();
        }
        return recordIndex;
    }
}
