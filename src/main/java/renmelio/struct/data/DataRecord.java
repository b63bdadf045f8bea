/*
 * Holds a short, an int, a byte and a boolean flag as one record; only the flag can change after
 * construction.
 */
package renmelio.struct.data;

public class DataRecord {

    private short shortValue;
    private int intValue;
    private byte byteValue;
    private boolean flag;

    /**
     * byteValue is not set here but takes Java's default of 0, so all fields start at zero or
     * false.
     */
    public DataRecord() {
        this.shortValue = 0;
        this.intValue = 0;
        this.flag = false;
    }

    public DataRecord(short shortValue, int intValue, byte byteValue, boolean flag) {
        this.shortValue = shortValue;
        this.intValue = intValue;
        this.byteValue = byteValue;
        this.flag = flag;
    }

    public short getShortValue() {
        return this.shortValue;
    }

    public int getIntValue() {
        return this.intValue;
    }

    public byte getByteValue() {
        return this.byteValue;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
