/*
 * Holds one expression-valued field as source text plus a lazily parsed tree that caches the
 * parse. getTree parses the text on first use, and getValue evaluates that tree against the
 * running memory. setExpression and load reset the cache so the tree always matches the text. load
 * and save use the same binary layout: the type id, the text, and then, when the buffer asks for
 * it, a flag followed by the serialized tree.
 */
package ktm.lordui.data.dataElement.generic;

import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.player.Player;

public class DataElementExpressionField implements IOOBject{

    /**
     * Cached parse of expression; null means not parsed yet or invalidated.
     */
    private AbstractTreeElement tree;
    private String expression;
    private ObjectType type;

    public DataElementExpressionField(ObjectType type, String defaultValue) {
        this.type = type;
        this.expression = defaultValue;
        this.tree = null;
    }

    public ObjectType getType() {
        return type;
    }

    private AbstractTreeElement getTree() {
        if (tree == null) {
            // Only the first call parses; later calls reuse the cached tree until setExpression or
            // load clears it.
            tree = Parsing.getInstance().createTree(expression);
        }
        return tree;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        // Dropping the tree forces a re-parse, so a stale tree is never evaluated against new
        // text.
        this.tree = null;
        this.expression = expression;
    }

    public Object getValue(Memory memory, Player player) {
        // A null memory still evaluates, with null autoclicker data passed to the tree.
        return getTree().calculate(memory, memory == null ? null : memory.getAutoclickerData()).getValue();
    }

    @Override
    public void copyTo(IOOBject copy) {
        DataElementExpressionField cp = (DataElementExpressionField) copy;
        cp.expression = expression;
        cp.type = type;
        // An unparsed source yields an unparsed copy, which parses on its own first use.
        if (tree == null) {
            cp.tree = null;
        } else {
            cp.tree = tree.copy();
        }
    }

    @Override
    public void load(OpenByteBufferLordui obb) throws IOException {
        type = ObjectType.getFromInt(obb.readInt());
        expression = obb.readString();

        tree = null;
        // Files older than 1.2.12 hold only type and text, so the tree stays null and is parsed
        // lazily.
        if (!obb.fileVersion().olderThan(1, 2, 12)) {
            if (obb.isParsedExpressionsStored()) {
                if (obb.readBool()) {
                    tree = AbstractTreeElement.createTreeElement(obb.readInt());
                    tree.load(obb);
                }
            }
        }
    }

    @Override
    public void save(SaveByteBuffer buffer) throws IOException {
        SaveByteBufferLordui sbb = (SaveByteBufferLordui) buffer;
        sbb.saveInt(type.getID());
        sbb.saveString(expression);
        if (sbb.isSaveParsedTree()) {
            AbstractTreeElement tree = null;
            // A parse failure is swallowed so saving goes on; a false flag is written and the
            // reader leaves the tree null.
            try {
                tree = getTree();
            } catch (RuntimeException e) {}
            sbb.saveBool(tree != null);

            if (tree != null) {
                sbb.saveInt(tree.getNodeType());

                tree.save(sbb);
            }
        }
    }

}
