/*
 * Defines a one-field element whose single expression field is computed against the run's memory
 * when performed, with the result passed to Logging.info; the getter and setter read and write
 * that same field 0.
 */
package ktm.lordui.data.dataElement;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

/**
 *
 * The Log data element.
 *
 * When performed, this element logs its input.
 */
public class LogDataElement extends DataElementGeneric {

    private static final DataElementFieldDefinition logExpression = new DataElementFieldDefinition("Log Expression", ObjectType.Expression, "\"Value to log\"");

    @Override
    public DataElementType getType() {
        return DataElementType.Log;
    }

    /**
     * Every index returns the sole definition, so callers should stay below getFieldsCount, which
     * is 1.
     */
    @Override
    public DataElementFieldDefinition getField(int no) {
        return logExpression;
    }

    @Override
    public int getFieldsCount() {
        return 1;
    }

    @Override
    public void run(Player player, Memory memory) {
        // Prefixing an empty string turns any result into text, so a null result is logged as
        // "null" instead of failing.
        String val = "" + calculateValue(0, memory);
        Logging.info(val);
    }

    /**
     * getter
     */
    public String getLogExpression() {
        return getString(0);
    }

    /**
     * setter
     */
    public void setLogExpression(String logExpression) {
        setValue(0, logExpression);
    }
}
