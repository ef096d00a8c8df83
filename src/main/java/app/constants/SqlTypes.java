/*
 * Five SQL column type names kept as string constants: INTEGER, TEXT, BLOB, REAL and NUMERIC.
 */
package app.constants;

public class SqlTypes {
    public static final String integerType = "INTEGER";

    public static final String textType = "TEXT";

    public static final String blobType = "BLOB";

    public static final String realType = "REAL";

    public static final String numericType = "NUMERIC";
}
