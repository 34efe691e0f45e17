package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.LorduiFieldDefinitionImpl;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.LorduiStaticFunctionDefinition;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.exceptions.VariableNotFound;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;

/**
 * Identifier node: a bare name, or a call with arguments; with a left operand it is a member
 * access or method call on that operand's value.
 */
public class AtomIdentifier extends AbstractTreeElement {

    private String name;
    private boolean function;
    private ArrayList<AbstractTreeElement> arguments;

    public AtomIdentifier(String name) {
        this.name = name;
        this.function = false;
        this.arguments = new ArrayList<>();
    }

    @Override
    public AbstractTreeElement copy() {
        AtomIdentifier cp = new AtomIdentifier(name);
        copyTo(cp);
        return cp;
    }

    @Override
    public void copyTo(IOOBject copy) {
        AtomIdentifier cp = (AtomIdentifier) copy;

        super.copyTo(copy);

        cp.name = name;
        cp.function = function;
        // The target's arguments are cleared first so copying into a reused node does not leave
        // its old arguments behind; each argument is deep copied.
        cp.arguments.clear();
        for (int i = 0; i < arguments.size(); i++)
            cp.arguments.add(arguments.get(i).copy());
    }

    @Override
    public AbstractTreeElement createRedundantStructure() {
        AtomIdentifier cp = new AtomIdentifier(name);
        fillRedundantStructure(cp);
        return cp;
    }

    @Override
    public void fillRedundantStructure(AbstractTreeElement copy) {
        AtomIdentifier cp = (AtomIdentifier) copy;

        super.fillRedundantStructure(copy);

        cp.name = name;
        cp.function = function;
        // Same as copyTo, but each argument gets its own redundant structure instead of a full
        // copy.
        cp.arguments.clear();
        for (int i = 0; i < arguments.size(); i++)
            cp.arguments.add(arguments.get(i).createRedundantStructure());
    }

    @Override
    public void save(SaveByteBuffer sbb) throws IOException {
        super.save(sbb);

        sbb.saveString(name);
        sbb.saveBool(function);
        sbb.saveInt(arguments.size());
        for (int i = 0; i < arguments.size(); i++) {
            // The node type goes ahead of each argument so load() can rebuild the right subclass;
            // changing this order breaks reading of saved data.
            sbb.saveInt(arguments.get(i).getNodeType());
            arguments.get(i).save(sbb);
        }
    }

    @Override
    public void load(OpenByteBufferLordui obb) throws IOException {
        super.load(obb);

        name = obb.readString();
        function = obb.readBool();

        int n = obb.readInt();
        arguments.clear();
        for (int i = 0; i < n; i++) {
            // Each argument is written as its node type followed by its own data, so the type must
            // be read first to pick the concrete class before loading it. The order here must
            // match save().
            AbstractTreeElement elmnt = AbstractTreeElement.createTreeElement(obb.readInt());
            elmnt.load(obb);

            arguments.add(elmnt);
        }
    }

    public void setFunction() {
        this.function = true;
    }

    public void addArgument(AbstractTreeElement newArgument) {
        this.arguments.add(newArgument);
    }

    @Override
    public String createString() {
        // With no left operand the text is "name" or "name(a, b)"; otherwise the left text and a
        // dot come first, for example "obj.f(1, 2)".
        if (getLeft() == null) {
            if (function) {
                String s = this.name + "(";
                for (int i = 0; i < arguments.size(); i++) {
                    s = s + (i == 0 ? "" : ", ") + arguments.get(i).createString();
                }
                s = s + ")";
                return s;
            } else {
                return name;
            }
        } else {
            String s = getLeft().createString();
            if (function) {
                s = s + "." + this.name + "(";
                for (int i = 0; i < arguments.size(); i++) {
                    s = s + (i == 0 ? "" : ", ") + arguments.get(i).createString();
                }
                s = s + ")";
                return s;
            } else {
                return s + "." + name;
            }
        }
    }

    @Override
    public AtomValue calculate(Memory state, AutoclickerData data) {
        if (staticValue()) {
            if (function) {
                return LorduiStaticFunctionDefinition.run(name, arguments, state, data);
            } else {
                //check if it is a static field name
                if (name.equals("Null"))
                    return new AtomValue(null, ObjectType.Null);

                // Without a memory state a placeholder value with no type is returned instead of a
                // variable lookup.
                if (state == null)
                    return new AtomValue(new Object(), null);
                
                // The second argument is passed as true to this lookup; a null result means no
                // variable by this name and is reported as VariableNotFound.
                ClickerObject co = state.getVariable(name, true);
                if (co == null)
                    throw new VariableNotFound(name);
                return new AtomValue(co.getValue(), co.getType());
            }
        } else {
            AtomValue object = getLeft().calculate(state, data);
            // A null left value stops the chain and is passed up as null rather than calling a
            // member on it.
            if (object == null)
                return null;

            if (function)
                return LorduiObjectFunctionDefinition.run(name, arguments, state, object, data);
            else
                return LorduiFieldDefinitionImpl.run(name, state, object);
        }
    }

    /**
     * A node with no left operand is resolved statically, as a global name or a built-in function.
     */
    public boolean staticValue() {
        if (getLeft() == null)
            return true;
        else
            return false;
    }

    public boolean buildInFunction() {
        return LorduiStaticFunctionDefinition.buildInFunction(name, arguments);
    }

    @Override
    public void storeVariablesInto(List<String> variables) {
        if (getLeft() != null)
            getLeft().storeVariablesInto(variables);
        if (getRight() != null)
            getRight().storeVariablesInto(variables);
        // A call's own name is not a variable, so only its arguments are collected; a plain name
        // is added as is, and duplicates are not filtered.
        if (function) {
            for (int i = 0; i < arguments.size(); i++)
                arguments.get(i).storeVariablesInto(variables);
        } else
            variables.add(name);
    }

    @Override
    public void renameVariable(String oldFullName, String newFullName) {
        if (function) {
            for (int i = 0; i < arguments.size(); i++)
                arguments.get(i).renameVariable(oldFullName, newFullName);
        } else
        if ((name.equals(oldFullName) && !isFunction() && getLeft() == null))
        {
            // Only an exact name match reaches here, so the substring is always empty and the
            // result equals newFullName.
            name = newFullName + name.substring(oldFullName.length());
        }
        super.renameVariable(oldFullName, newFullName);
    }

    @Override
    public void iterateOverElements(TreeElementsIterationOperation operation) {
        if (function) {
            for (int i = 0; i < arguments.size(); i++)
                arguments.get(i).iterateOverElements(operation);
        }
        super.iterateOverElements(operation);
    }

    @Override
    public void performOperationOnVariables(VariableOperation operation) {
        if (function) {
            for (int i = 0; i < arguments.size(); i++)
                arguments.get(i).performOperationOnVariables(operation);
        }

        super.performOperationOnVariables(operation);
    }

    @Override
    public boolean hasIdentifier(String variableName) {
        // A call matches through its arguments and the object it is called on, never through its
        // own name.
        if (function) {
            for (int i = 0; i < arguments.size(); i++)
                if (arguments.get(i).hasIdentifier(variableName))
                    return true;
            return getLeft() != null && getLeft().hasIdentifier(variableName);
        } else {
            // For a member access only the left operand can hold the variable; the member name
            // itself is never matched.
            if (getLeft() != null)
                return getLeft().hasIdentifier(variableName);
            else if (name.equals(variableName))
                return true;
            return false;
        }
    }

    @Override
    public int getNodeType() {
        // This number identifies the node when it is saved and loaded, so it must stay unique and
        // unchanged.
        return 105;
    }

    public boolean isFunction() {
        return function;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void debug_checkNativeFunctionLoaded(AtomIdentifier ai, LinkedList<DebugMessage> debugMsgs, DebugRuntime debugTime) {
        LorduiStaticFunctionDefinition funDef = LorduiStaticFunctionDefinition.getFunctionDefinition(name, arguments);
        // Object functions and procedures called as functions have no static definition.
        if (funDef == null)
            return;
        // A null result means the function needs no native libraries; every id listed is checked,
        // and each one that did not load adds one message.
        int[] nativeFunctionRequired = funDef.getNativeLibrariesRequired();
        if (nativeFunctionRequired != null) {
            for (int i = 0; i < nativeFunctionRequired.length; i++) {
                int funNo = nativeFunctionRequired[i];

                CompatibilityResult res = debugTime.getData().getNativeElements().getLoadingResult(funNo);

                // 100 marks a successfully loaded native library
                if (res.getResult() != 100) {
                    DebugMessage dm = new DebugMessage(debugTime.getPath(), getName() + "(...) - " + res.getMsg(0));
                    debugMsgs.add(dm);
                }
            }
        }
    }
}
