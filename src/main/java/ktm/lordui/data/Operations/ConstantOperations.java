package ktm.lordui.data.Operations;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreePath;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.PackageElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

/**
 *
 * This class takes care of performing operations on constants data.
 */
public class ConstantOperations {

    /**
     * Method for typical operation -> getting all calls
     * ({@link javax.swing.tree.TreePath TreePath}) of a given variable.
     *
     * @param variable name of sought variable
     * @param data sought {@link AutoclickerData AutoclickerData}
     * @return list of all calls of the given variable in given data
     */
    public static List<TreePath> getCalls(final String variable, AutoclickerData data) {
        // Collects both field references found by listFields and expression references found by
        // the operation below, in that order; a variable can appear in both lists.
        final List<TreePath> paths = new ArrayList<TreePath>();
        ExpressionOperation op = new ExpressionOperation() {

            @Override
            public String performExpressionOperation(String expression, LinkedList<Object> path, DataElement curElement) {
                try {

                    // Any parse failure is caught below and printed, so one bad expression never
                    // stops the search through the remaining elements.
                    AbstractTreeElement tree = Parsing.getInstance().createTree(expression);
                    if (tree != null && tree.hasIdentifier(variable)) {
                        // The match path is the visitor's path plus the current element as the
                        // last node, so the TreePath ends at the element that uses the variable.
                        Object[] p = new Object[path.size() + 1];
                        for (int i = 0; i < path.size(); i++) {
                            p[i] = path.get(i);
                        }
                        p[p.length - 1] = curElement;
                        paths.add(new TreePath(p));
                        // The expression is returned unchanged in every case, so this operation
                        // only searches and never rewrites data.
                        return expression;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return expression;

            }
        };

        // Each child of the procedures node is cast to PackageElement; any other child type fails
        // with ClassCastException.
        for (int i = 0; i < data.getProcedures().getSize(); i++) {
            PackageElement pe = (PackageElement) data.getProcedures().getChild(null, i);
            pe.listFields(variable, paths);
        }

        data.getProcedures().performExpressionOperation(op);
        return paths;
    }
}
