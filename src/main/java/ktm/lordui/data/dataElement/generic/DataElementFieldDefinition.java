/*
 * Describes one field of a generic data element: its name, value type and default, plus optional
 * versioning rules for reading older files. A field either carries the file version that
 * introduced it, which dataStored checks, or a recorded type change, which
 * changeExpressionToString checks. readExpressionString uses that type-change rule to turn a plain
 * string saved by an older file into a quoted string literal, so it can be parsed as an
 * expression.
 */
package ktm.lordui.data.dataElement.generic;

import java.io.IOException;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.OpenByteBufferLordui;

import elteMex.Version;

public class DataElementFieldDefinition {

    public static final int UI_FIELD_TYPE_STRING = 1;
    public static final int UI_FIELD_TYPE_ALTERNATIVE = 2;
    public static final int UI_FIELD_TYPE_VARIABLE_NAMe = 3;

    private String name;
    private ObjectType type;
    private Object defaultValue;
    private Version introduced;
    private TypeChange typeChange;

    /**
     * A field built here has no type change, so changeExpressionToString always returns false for
     * it.
     */
    public DataElementFieldDefinition(String name, ObjectType type, Object defaultValue, Version introducedInFile) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.introduced = introducedInFile;
        this.typeChange = null;
    }

    public DataElementFieldDefinition(String name, ObjectType type, Object defaultValue, TypeChange typeChange) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.typeChange = typeChange;
        this.introduced = null;
    }

    public DataElementFieldDefinition(String name, ObjectType type, Object defaultValue) {
        // The cast selects the Version overload, because a bare null would match both
        // four-argument constructors.
        this(name, type, defaultValue, (Version) null);
    }

    public String getName() {
        return name;
    }

    public ObjectType getType() {
        return type;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public Version getIntroducedInFile() {
        return introduced;
    }

    public boolean dataStored(Version fileVersion) {
        if (introduced == null) {
            return true;
        }
        // Fields without an introduction version are read from files of every version.
        return (!fileVersion.olderThan(introduced));
    }

    public boolean changeExpressionToString(OpenByteBufferLordui obb) throws IOException {
        if (typeChange == null) {
            return false;
        }

        // Files at or after the change version already store the new type.
        if (!obb.fileVersion().olderThan(typeChange.fileVersion)) {
            return false;
        }

        if (typeChange.prevType == ObjectType.String && getType() == ObjectType.Expression) {
            return true;
        } else {
            // The only conversion supported is a field that was a String and is now an Expression.
            // Any other pairing in an older file fails the load.
            throw new IOException("Unknown predefined type change");
        }
    }

    public String readExpressionString(OpenByteBufferLordui obb) throws IOException {
        String s = obb.readString();

        if (changeExpressionToString(obb)) {
            // Backslashes are escaped before quotes. Otherwise the backslashes added in front of
            // quotes would be doubled. For example, say "hi" becomes "say \"hi\"" with the
            // surrounding quotes added.
            s = s.replace("\\", "\\\\");
            s = s.replace("\"", "\\\"");
            return "\"" + s + "\"";
        } else {
            return s;
        }
    }

    /**
     * Records the type a field had before fileVersion; older files are read with that type in
     * mind.
     */
    public static class TypeChange {

        private ObjectType prevType;
        private Version fileVersion;

        public TypeChange(ObjectType prevType, Version fileVersion) {
            this.prevType = prevType;
            this.fileVersion = fileVersion;
        }

        public ObjectType getPrevType() {
            return prevType;
        }

        public Version getFileVersion() {
            return fileVersion;
        }

    }

}
