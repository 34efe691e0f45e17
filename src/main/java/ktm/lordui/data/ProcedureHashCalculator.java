/*
 * Computes an MD5 hex digest over the flat hashes of a procedure and of the procedures it calls,
 * found both in procedure-call elements and in expressions that call user-defined functions. One
 * instance walks the root procedure's elements, each element's expressions and each expression
 * tree, collecting target names in a sorted set. Only calls found within the root procedure are
 * collected; the called procedures' own calls are not followed. getHashCode then drains the set
 * and digests the joined hashes.
 */
package ktm.lordui.data;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.TreeSet;

import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomIdentifier;

public class ProcedureHashCalculator implements DataElementOperation, TreeExpressionOperation, 
    TreeElementsIterationOperation, Comparator<String>
{
  private Procedure rootProcedure;
  private TreeSet<String> procSet;
  private LorduiProcedures procedures;

  public ProcedureHashCalculator(Procedure procedure, LorduiProcedures procedures)
  {
    rootProcedure = procedure;
    this.procedures = procedures;
    // The calculator is its own comparator, giving plain case-sensitive name order.
    procSet = new TreeSet<String>(this);
  }
  
  /**
   * E.g. root "a" calling "b" gives the set {a, b}, so flat(a)+flat(b) is digested. Names with no
   * matching procedure are skipped, and a null flat hash is appended as the text "null".
   */
  public String getHashCode(boolean recalculateFlatCodes)
  {
    rootProcedure.performOperationOnDataElement(this, "");
    // Added after the scan; the set ignores it if the root also calls itself.
    procSet.add(rootProcedure.getFullName());
    StringBuilder stringBuilder = new StringBuilder();
    while(!procSet.isEmpty())
    {
      String procName = procSet.pollFirst();
      Procedure p = procedures.getProcedure(procName);
      if(p != null)
      {
        if(recalculateFlatCodes)
          p.recalculateFlatHashCode();
        stringBuilder.append(p.getProcedureHashCode(false, true));
      }
    }
    String str = stringBuilder.toString();
    try
    {
      byte[] bytes = str.getBytes("UTF-8");
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(bytes, 0, bytes.length);
      byte[] hashCode = messageDigest.digest();
      // Sign 1 keeps the digest non-negative, and %032x pads it with leading zeros to 32 hex
      // digits.
      return String.format("%032x", new BigInteger(1, hashCode));
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    // Reached only when MD5 or UTF-8 is unavailable.
    return null;
  }

  private void foundProcedure(String procedureName)
  {
    if(procSet.contains(procedureName))
      return;
    procSet.add(procedureName);
  }
  
  @Override
  public void performOperation(String fullDataElementPath, Object object)
  {
    if(object instanceof DataElement)
    {
      ((DataElement)object).performOperationOnExpressions(this, null);
      if(((DataElement)object).getType() == DataElementType.ProcedureElement)
      {
        // Elements of type ProcedureElement are treated as by-name calls, and their target name is
        // collected.
        ProcedureCallByNameElement call = (ProcedureCallByNameElement) object;
        foundProcedure(call.getProcedureName());
      }
    }
  }

  @Override
  public void performExpressionOperation(AbstractTreeElement expressionTree, String expression, LinkedList<Object> path, DataElement curElement)
  {
    expressionTree.iterateOverElements(this);
  }

  @Override
  public void doOperation(AbstractTreeElement element)
  {
    //calls of user-defined functions in expressions
    if(element.getNodeType() == 105 && 
        ((AtomIdentifier)element).isFunction() && 
        !((AtomIdentifier)element).buildInFunction())
    {
      foundProcedure(((AtomIdentifier)element).getName());
    }
  }

  @Override
  public int compare(String s1, String s2)
  {
    // Natural String order, so "B" sorts before "a".
    return s1.compareTo(s2);
  }
}
