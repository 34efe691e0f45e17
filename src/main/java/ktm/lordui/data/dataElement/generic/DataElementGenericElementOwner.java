/*
 * Adds to a generic element a fixed set of procedure-call sub-elements, one per definition the
 * subclass reports. Each sub-element is created at construction. Every persistence path keeps them
 * in index order: binary save and open, copy, XML save and load. They are also exposed through the
 * read-only element-owner interface. Each path first delegates to the superclass for the element's
 * own fields, then walks the procedures by index. Callers therefore see the fields first and the
 * sub-elements after them.
 */
package ktm.lordui.data.dataElement.generic;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;

import elteMex.xml.FlagaXML;

/**
 * This class represents element with one level of element depth embedded
 * It may contain only one type of sub-element - Procedure calls
 */
public abstract class DataElementGenericElementOwner extends DataElementGeneric implements DataElementsOwner {


    /**
     * Holds one entry per index in [0, getProceduresCount()); the list is filled once and entries
     * are only replaced through setProcedure.
     */
    private ArrayList<ProcedureCallByReferenceElement> procedures;
    private AutoclickerData data;

    public DataElementGenericElementOwner(AutoclickerData data) {
        this.data = data;
        this.procedures = new ArrayList<ProcedureCallByReferenceElement>(getFieldsCount());
        // These abstract methods run before the subclass constructor body. An override that reads
        // subclass instance fields would see them still unset.
        for (int i = 0; i < getProceduresCount(); i++) {
            procedures.add(new ProcedureCallByReferenceElement(getProcedureDefinition(i).getName(), data, getProcedureDefinition(i).getArgumentDefaultNames()));
        }
    }

    /**
     * @return count of techelements the object requires
     */
    protected abstract int getProceduresCount();

    /**
     * @param no techelement nubmer
     * @return techelement definition
     */
    protected abstract DataElementProcedureDefinition getProcedureDefinition(int no);

    /**
     * @param id techelement number [0;getProceduresCount)
     * @return techelement object
     */
    public ProcedureCallByReferenceElement getProcedure(int id) {
        return procedures.get(id);
    }

    /**
     * @param id techelement number [0;getProceduresCount)
     * @param procedure techelement object
     */
    protected void setProcedure(int id, ProcedureCallByReferenceElement procedure) {
        procedures.set(id, procedure);
    }

    @Override
    public void renamedConstantElement(String prevName, String currentName) {
        super.renamedConstantElement(prevName, currentName);
        
        for (int i = 0; i < getProceduresCount(); i++) {
            getProcedure(i).renamedConstantElement(prevName, currentName);
        }
    }

    @Override
    public void save(SaveByteBuffer sbb) throws IOException {
        super.save(sbb);

        // The procedures are written after the superclass fields and in index order, and open
        // reads them in that same order.
        for (int i = 0; i < getProceduresCount(); i++) {
            getProcedure(i).save(sbb);
        }
    }

    @Override
    public void open(OpenByteBuffer obb) throws IOException {
        super.open(obb);

        for (int i = 0; i < getProceduresCount(); i++) {
            getProcedure(i).open(obb);
        }
    }

    @Override
    public void copyTo(DataElement copy) {
        DataElementGenericElementOwner cp = (DataElementGenericElementOwner) copy;
        super.copyTo(cp);

        // Fresh procedure elements are built from the copy's definitions but with this element's
        // data, and then filled from the matching source procedure.
        cp.procedures = new ArrayList<ProcedureCallByReferenceElement>(getFieldsCount());
        for (int i = 0; i < getProceduresCount(); i++) {
            ProcedureCallByReferenceElement procDef = new ProcedureCallByReferenceElement(cp.getProcedureDefinition(i).getName(), data, cp.getProcedureDefinition(i).getArgumentDefaultNames());
            cp.procedures.add(procDef);
            getProcedure(i).copyTo(procDef);
        }
    }

    public AutoclickerData getData() {
        return data;
    }

    /**************************************************
     * Empty / non-functional elements handling
     **************************************************/
    @Override
    public boolean userMayEditElements() {
        // The sub-element set is fixed by the definitions, so the add, insert and remove methods
        // below do nothing.
        return false;
    }

    @Override
    public void addElement(DataElement ce) {
    }

    @Override
    public void insertElement(int beforeElementNo, DataElement element) {
    }

    @Override
    public void removeElement(int index) {
    }

    @Override
    public void removeElement(DataElement de) {
    }

    @Override
    public int elementsCount() {
        // Each procedure counts as one child element, indexed the same way as getProcedure.
        return this.getProceduresCount();
    }

    @Override
    public int declarativeElementsCount() {
        return this.elementsCount();
    }


    @Override
    public DataElement getElement(int elNo) {
        return getProcedure(elNo);
    }

    @Override
    public Object getDeclarativeElement(int index) {
        return this.getElement(index);
    }

    @Override
    public int indexOf(DataElement child) {
        // Matches by identity, not equals, and returns -1 when the child is not one of these
        // procedures.
        for (int i = 0; i < getProceduresCount(); i++) {
            if (getProcedure(i) == child) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
        // Each procedure is nested inside a tag named after its definition, so loadFromXML can
        // find it by that name.
        out.openFlag("ProcedureElement", "type", getType().name());
        {
            super.storeFieldsToXML(out);

            for (int i = 0; i < getProceduresCount(); i++) {
                out.openFlag(getProcedureDefinition(i).getName());
                getProcedure(i).saveAsXML(out, io);
                out.closeFlag(getProcedureDefinition(i).getName());
            }
        }
        out.closeFlag("ProcedureElement");
    }

    @Override
    public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
        super.loadFieldsFromXML(deFlag);

        for (int i = 0; i < getProceduresCount(); i++) {
            // Each named tag is expected to contain a ProcedureElement tag, which is the form the
            // nested procedure's own XML takes.
            getProcedure(i).loadFromXML(deFlag.getSubflag(getProcedureDefinition(i).getName(), true).getSubflag("ProcedureElement", true), io);
        }
    }

    @Override
    public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {
        super.performOperationOnExpressions(operation, path);
        
        for (int i = 0; i < getProceduresCount(); i++) {
            // Each procedure is handed to performOperationForSubprocedure rather than visited
            // here. The tree-operation overload below walks the procedure's elements itself.
            performOperationForSubprocedure(operation, path, getProcedure(i));
        }
    }
    
    @Override
    public void performOperationOnExpressions(TreeExpressionOperation operation, LinkedList<Object> path) {
        super.performOperationOnExpressions(operation, path);
        
        // The path is optional; a null path skips all push and pop bookkeeping.
        if (path != null) {
            path.add(this);
        }

        for (int procNo = 0; procNo < getProceduresCount(); procNo++) {
            ProcedureCallByReferenceElement subProcedure = getProcedure(procNo);
            
            for (int i = 0; i < subProcedure.elementsCount(); i++) {
                if (path != null) {
                    // While an element is visited, the path ends with this element and then the
                    // sub-procedure that owns it.
                    path.add(subProcedure);
                }
                subProcedure.getElement(i).performOperationOnExpressions(operation, path);
                if (path != null) {
                    path.removeLast();
                }
            }
        }
        
        if (path != null) {
            // Pops this element so the caller's path is the same on return as it was on entry.
            path.removeLast();
        }
    }
}
