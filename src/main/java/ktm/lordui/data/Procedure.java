/*
 * Models one procedure: an ordered list of data elements, argument definitions, a default by-name
 * call, a function flag with return type, a comment, an optional icon and an optional user code.
 * Adding or inserting an element sets its parent to this procedure, and removing one clears it.
 * save writes the fields in a fixed order and open reads them back in that order, skipping fields
 * that older file versions lack. A flat hash comes from the stream at the end of open, and a
 * full-tree hash from ProcedureHashCalculator. The user code counts as correct only when its RSA
 * decryption equals the full-tree hash.
 */
package ktm.lordui.data;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.swing.tree.TreePath;
import javax.xml.bind.DatatypeConverter;

import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallElement;
import ktm.lordui.data.debug.DebugDeclaration;
import ktm.lordui.data.debug.DebugDeclarationType;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SBBtoOBBStream;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

public class Procedure implements DataElementsOwner, PackageElement
{
  /**
   * Body of the procedure in execution order; run, save, copyTo and the hash walk all visit it by
   * index.
   */
  private List<DataElement>    clickElements;
  /**
   * Colon-separated path, e.g. "pkg:sub:proc", from which getPathToOwner gives "pkg:sub" and
   * getShortName gives "proc".
   */
  private String               procedureFullName;
  /**
   * Call template kept aligned with the argument list: adding or removing an argument definition
   * adds or removes the argument at the same position here.
   */
  private ProcedureCallByNameElement defaultCall;
  private List<ArgumentDef>    arguments;
  private String               comment;
  private boolean              function;
  private ObjectType           returnedType;
  private ImageOrIcon          customIcon;
  /**
   * Set at the end of open only when that open started the procedure read on the stream; otherwise
   * null.
   */
  private String               flatHashCode;
  /**
   * Filled lazily by getProcedureHashCode(true, true) or by recalculateFullTreeHashCode, and never
   * set back to null here.
   */
  private String               fullTreeHashCode;
  /**
   * Hex text checked by isUserCodeCorrect; the root procedure's value is cleared when the full
   * name or an argument type changes.
   */
  private String               userCode;
  
  
  private AutoclickerData data;
  /**
   * Stays null until setParent; getRootProcedure climbs through it.
   */
  private ProcedureTreeElement parent;
  
  /**
   * A new procedure has no elements or arguments, is not a function, returns Other, and its
   * default call targets the given name.
   */
  public Procedure(String fullName, AutoclickerData data)
  {
    this.data = data;
    procedureFullName = fullName;
    clickElements = new ArrayList<DataElement>();
    defaultCall = new ProcedureCallByNameElement(procedureFullName, data.getProcedures());
    arguments = new ArrayList<Procedure.ArgumentDef>();
    function = false;
    returnedType = ObjectType.Other;
    parent = null;
  }

  @Override
  public ProcedureTreeElement getParent()
  {
    return parent;
  }
  
  @Override
  public void setParent(ProcedureTreeElement parent)
  {
    this.parent = parent;
  }
  
  /**
   * Return full procedure name with ":" as separator between packages and procedure name. 
   */
  @Override
  public String getFullName()
  {
    return procedureFullName;
  }
  
  @Override
  public String getPathToOwner()
  {
    // E.g. "a:b:c" gives "a:b", and a name with no separator gives "".
    if(procedureFullName.contains(":"))
      return procedureFullName.substring(0, procedureFullName.lastIndexOf(":"));
    else return "";
  }
  
  @Override
  public String getShortName()
  {
    //don't return full procedure name but only name after last separator
    String s[]=procedureFullName.split(":");
    return s[s.length-1];
  }
  
  @Override
  public boolean isPackage()
  {
    return false;
  }
  
  @Override
  public boolean isProcedure()
  {
    return true;
  }
  
  /**
   * Set full procedure name with ":" as separator between packages and procedure name. 
   */
  @Override
  public void setFullName(String fullProcedureName)
  {
    procedureFullName = fullProcedureName;
    // Renaming drops the user code of the topmost enclosing procedure, not only this one's.
    Procedure rootProcedure = getRootProcedure();
    if(rootProcedure != null)
      rootProcedure.cleanUserCode();
  }

  @Override
  public void addElement(DataElement ce)
  {
    clickElements.add(ce);
    ce.setParent(this);
  }
  
  @Override
  public void insertElement(int beforeElementNo, DataElement element)
  {
    clickElements.add(beforeElementNo, element);
    element.setParent(this);
  }
  
  @Override
  public void removeElement(int index)
  {
    DataElement de = clickElements.remove(index);
    // A bad index throws from remove before any parent is touched.
    de.setParent(null);
  }
  
  @Override
  public void removeElement(DataElement de)
  {
    clickElements.remove(de);
    de.setParent(null);
  }
  
  @Override
  public int elementsCount()
  {
    return clickElements.size();
  }

  @Override
  public int declarativeElementsCount()
  {
    return elementsCount();
  }
  
  @Override
  public DataElement getElement(int elNo)
  {
    return clickElements.get(elNo);
  }

  @Override
  public Object getDeclarativeElement(int index)
  {
    return getElement(index);
  }
  
  @Override
  public int indexOf(DataElement child)
  {
    return clickElements.indexOf(child);
  }

  @Override
  public boolean userMayEditElements()
  {
    return true;
  }
  
  @Override
  public void save(SaveByteBuffer sbb) throws IOException
  {
    sbb.saveString(procedureFullName);
    sbb.saveInt(elementsCount());
    for(int i = 0; i<elementsCount(); i++)
    {
      sbb.saveInt(getElement(i).getType().getID());
      if(getElement(i).getType() == DataElementType.Extension)
        sbb.saveString(getElement(i).getClass().getName());
      getElement(i).save(sbb);
    }
    sbb.saveBool(function);
    if(function)
      sbb.saveInt(returnedType.getID());
    defaultCall.save(sbb);
    sbb.saveInt(arguments.size());
    for(int i = 0; i<arguments.size(); i++)
      arguments.get(i).save(sbb);
    sbb.saveString(comment == null ? "" : comment);
    sbb.saveBool(customIcon != null);
    if(customIcon != null)
      ImageElement.saveImage(sbb, customIcon.getImage());
    sbb.saveBool(userCode != null);
    if(userCode != null)
      sbb.saveString(userCode);
  }

  /**
   * Reads only the name and the elements; arguments are emptied and the comment set to "", while
   * every other field keeps its current value.
   */
  public void openOLD(OpenByteBuffer obb) throws IOException
  {
    procedureFullName = obb.readString();
    clickElements.clear();
    int n = obb.readInt();
    for(int i = 0; i<n; i++)
    {
      DataElement de = DataElementType.getFromInt(obb.readInt()).createInstance(data);
      de.open(obb);
      addElement(de);
    }
    arguments.clear();
    comment = "";
  }
  
  @Override
  public void open(OpenByteBufferLordui obb) throws IOException
  {
    // Its result decides at the end whether endedOpeningProcedure is called and its value kept as
    // the flat hash.
    boolean isProcedureOwner = obb.startedOpeningProcedure();
    
    procedureFullName = obb.readString();
    // Files older than 2.1.10 used "." as separator, so "a.b.c" becomes "a:b:c".
    if(obb.fileVersion().olderThan(2, 1, 10))
    {//in older versions package separator was "."
      procedureFullName = procedureFullName.replace('.', ':');
    }
    obb.fieldRead(procedureFullName);
    clickElements.clear();
    int n = obb.readInt();
    for(int i = 0; i<n; i++)
    {
      DataElement de;
      DataElementType type = DataElementType.getFromInt(obb.readInt());
      if(type == DataElementType.Extension)
      {
        try
        {
          // The class named in the stream is loaded through the context class loader without
          // initializing it and built with its no-argument constructor; each reflective failure is
          // rethrown as IOException.
          de = Class.forName(obb.readString(), false, Thread.currentThread().getContextClassLoader())
              .asSubclass(DataElement.class).newInstance();
        }
        catch (InstantiationException e)
        {
          throw new IOException(e);
        }
        catch (IllegalAccessException e)
        {
          throw new IOException(e);
        }
        catch (ClassNotFoundException e)
        {
          throw new IOException(e);
        }
      }
      else
        de = type.createInstance(data);
      de.open(obb);
      addElement(de);
    }
    // The function flag exists from 1.2.11 on; the return type is read only when the flag is set,
    // otherwise it keeps its current value.
    if(obb.fileVersion().olderThan(1, 2, 11))
      function = false;
    else
    {
      function = obb.readBool();
      if(function)
        returnedType = ObjectType.getFromInt(obb.readInt());
    }
    defaultCall.open(obb);
    // Files older than 1.0.1, or a stored empty or null target, get the default call pointed back
    // at this procedure's own name.
    if(obb.fileVersion().olderThan(1, 0, 1) || defaultCall.getProcedureName() == null || 
        defaultCall.getProcedureName().equals(""))
      defaultCall.setProcedureName(procedureFullName); //Problem rozwiązany w nowszej wersji.
    arguments.clear();
    // Argument definitions are stored from 1.0.6 on; older files leave the list empty.
    if(!obb.fileVersion().olderThan(1, 0, 6))
    {
      n = obb.readInt();
      for(int i = 0; i<n; i++)
      {
        ArgumentDef ad = new ArgumentDef();
        ad.load(obb);
        arguments.add(ad);
      }
    }
    if(obb.fileVersion().olderThan(1, 0, 28))
      comment = "";
    else
      comment = obb.readString();
    // The icon is stored from 1.2.15 on and is assigned only when its flag is set, so without it
    // the previous icon stays.
    if(!obb.fileVersion().olderThan(1, 2, 15))
    {
      if(obb.readBool())
        customIcon = new ImageOrIcon(ImageElement.loadImage(obb));
    }
    userCode = null;
    // The user code is stored from 1.2.31 on; older files always leave it null.
    if(!obb.fileVersion().olderThan(1, 2, 31))
    {
      if(obb.readBool())
        userCode = obb.readString();
    }
    if(isProcedureOwner)
      flatHashCode = obb.endedOpeningProcedure();
    else
      flatHashCode = null;
  }
  
  /**
   * Runs the elements in order, pushing each onto the stack trace before the pause/stop check and
   * popping it after it runs.
   */
  public void run(Player player, Memory memory)
  {
    for(int i = 0; i<elementsCount(); i++)
    {
      memory.addToStackTrace(getElement(i), i);
      if(player.checkPauseStop(true, memory))
        return;
      getElement(i).run(player, memory);
      memory.removeFromStackTrace(getElement(i));
      // Checked after every element, so a return inside the body skips all later elements.
      if(memory.isReturnCurrentCallByNameProcedure())
        return;
    }
  }
  
  public ProcedureCallByNameElement getDefaultCall()
  {
    return defaultCall;
  }
  
  @Override
  public void renamedConstantElement(String prevName, String currentName)
  {
    for(DataElement de : clickElements)
      de.renamedConstantElement(prevName, currentName);
  }

  @Override
  public String toString()
  {
    return getShortName();
  }
  
  /**
   * With non-null clickerData, every ProcedureCallElement whose target equals this full name, and
   * the default call, gain one argument; with null only the definition list grows.
   */
  public void addArgumentDefinition(ArgumentDef arg, AutoclickerData clickerData)
  {
    arguments.add(arg);
    if(clickerData != null)
    {
      clickerData.getProcedures().performOperationOnDataElements(new DataElementOperation()
      {
        @Override
        public void performOperation(String fullDataElementPath, Object object)
        {
          if(object instanceof ProcedureCallElement)
          {
            ProcedureCallElement pce = (ProcedureCallElement) object;
            if(getFullName().equals(pce.procedureFullName()))
              pce.addArgument();
          }
        }
      });
      defaultCall.addArgument();
    }
  }
  
  public int getArgumentDifinitionNo()
  {
    return arguments.size();
  }
  
  public ArgumentDef getArgumentDefinition(int argNo)
  {
    return arguments.get(argNo);
  }
  
  public void removeArgumentDefinition(final ArgumentDef argument, AutoclickerData clickerData)
  {
    // The argument must be in the list, since indexOf gives -1 otherwise and remove(-1) throws.
    // The same index is then removed from every matching call so positions stay aligned.
    final int index = arguments.indexOf(argument);
    arguments.remove(index);
    clickerData.getProcedures().performOperationOnDataElements(new DataElementOperation()
    {
      @Override
      public void performOperation(String fullDataElementPath, Object object)
      {
        if(object instanceof ProcedureCallElement)
        {
          ProcedureCallElement pce = (ProcedureCallElement) object;
          if(getFullName().equals(pce.procedureFullName()))
            pce.removeArgument(index);
        }
      }
    });
    defaultCall.removeArgument(index);
  }
  
  /**
   * Deep copy: elements and argument definitions are new objects, while the icon is shared.
   * Elements are appended to the copy's existing ones. If an extension element cannot be
   * instantiated, copying stops there, leaving the copy partially filled. The user code is not
   * copied.
   */
  public void copyTo(Procedure copy)
  {
    copy.procedureFullName = procedureFullName;
    for(int i = 0; i<clickElements.size(); i++)
    {
      DataElement de;
      if(getElement(i).getType() == DataElementType.Extension)
      {
        try
        {
          // Extension elements are recreated from their runtime class, as no element type can
          // build them.
          de = getElement(i).getClass().newInstance();
        }
        catch (InstantiationException e)
        {
          e.printStackTrace();
          return;
        }
        catch (IllegalAccessException e)
        {
          e.printStackTrace();
          return;
        }
      }
      else
        de = getElement(i).getType().createInstance(data);
      getElement(i).copyTo(de);
      copy.addElement(de);
    }
    //in case of running copyTo() twice, no duplicated arguments are in result
    copy.arguments.clear();
    copy.customIcon = customIcon;
    for(int i = 0; i<arguments.size(); i++)
    {
      ArgumentDef arg = new ArgumentDef();
      arguments.get(i).copyTo(arg);
      copy.arguments.add(arg);
    }
    
    // The copied call is renamed to the copied name, replacing whatever target the source call
    // held.
    copy.defaultCall = defaultCall.copy();
    copy.defaultCall.setProcedureName(procedureFullName);
    copy.comment = comment;
    copy.function = function;
    copy.returnedType = returnedType;
  }
  
  /**
   * Inner, non-static class, so setType can reach the enclosing procedure's getRootProcedure.
   */
  public class ArgumentDef implements IOOBject
  {
    private ObjectType  type;
    private String      name;
    
    {
      // New definitions default to type String and the localized default argument name.
      type = ObjectType.String;
      name = LangSupportEngine.argName();
    }
    
    public void setType(ObjectType type)
    {
      this.type = type;
      // Changing the type clears the root procedure's user code; setName does not.
      Procedure rootProcedure = getRootProcedure();
      if(rootProcedure != null)
        rootProcedure.cleanUserCode();
    }
    
    public ObjectType getType()
    {
      return type;
    }
    
    public void setName(String name)
    {
      this.name = name;
    }
    
    public String getName()
    {
      return name;
    }
    
    @Override
    public void save(SaveByteBuffer sbb) throws IOException
    {
      sbb.saveInt(type.getID());
      sbb.saveString(name);
    }

    @Override
    public void load(OpenByteBufferLordui obb) throws IOException
    {
      type = ObjectType.getFromInt(obb.readInt());
      // Like the procedure name in open, the type ID is reported to the stream through fieldRead.
      obb.fieldRead(type.getID());
      name = obb.readString();
    }

    @Override
    public void copyTo(IOOBject copy)
    {
      ArgumentDef ad = (ArgumentDef) copy;
      ad.type = type;
      ad.name = name;
    }
    
    public void saveAsXML(SaveXMLData out)  throws IOException
    {
      out.openFlag("Attribute");
      out.saveValue("name", name);
      out.saveValue("type", type.name());
      out.closeFlag("Attribute");
    }
    
    public void loadFromXML(FlagaXML attributeFlag) throws IOException
    {
      name = attributeFlag.getSubflag("name", false).caption();
      // ObjectType.valueOf throws IllegalArgumentException when the stored text is not a constant
      // name.
      type = ObjectType.valueOf(attributeFlag.getSubflag("type", true).caption());
    }

  }

  /**
   * Declares each argument, then reports every pair of equal names: three arguments all named "x"
   * give pairs (0,1), (0,2) and (1,2), so three messages. Elements are then checked between
   * enterObject and exitObject.
   */
  @Override
  public void debug(DebugRuntime debugTime, LinkedList<DebugMessage> debugMsgs)
  {
    debugTime.enterObject(this);
    for(int i = 0; i<getArgumentDifinitionNo(); i++)
    {
      ArgumentDef def = getArgumentDefinition(i);
      debugTime.putElement(debugMsgs, def.getName(), new DebugDeclaration(def.getType(), DebugDeclarationType.ProcedureArgument));
    }
    for(int i = 0; i<getArgumentDifinitionNo(); i++)
    {
      for(int j = i+1; j<getArgumentDifinitionNo(); j++)
      {
        if(getArgumentDefinition(i).getName().equals(getArgumentDefinition(j).getName()))
        {
          debugMsgs.add(new DebugMessage(debugTime.getPath(), LangSupportEngine.varDuplicated(
              getArgumentDefinition(i).getName(), getFullName())));
        }
      }
    }
    for(int i = 0; i<elementsCount(); i++)
      getElement(i).debug(debugMsgs, debugTime);
    
    debugTime.exitObject(this);
  }

  /**
   * For each argument named fieldName, a tree path from the procedures root down to this procedure
   * is added, so two matching arguments add the same path twice.
   */
  @Override
  public void listFields(String fieldName, List<TreePath> path)
  {
    for(int i = 0; i<getArgumentDifinitionNo(); i++)
    {
      ArgumentDef def = getArgumentDefinition(i);
      if(def.name.equals(fieldName))
      {
        List<Object> procPath = new LinkedList<Object>();
        procPath.add(data.getProcedures());
        data.getProcedures().addPathToProcedure(getFullName(), procPath);
        path.add(new TreePath(procPath.toArray()));
      }
    }
  }

  @Override
  public void performOperationOnExpressions(ExpressionOperation op, LinkedList<Object> path)
  {
    // This procedure is on the path only while its elements are visited and is removed afterwards,
    // leaving the caller's list as it was.
    path.add(this);
    for(int i = 0; i<elementsCount(); i++)
      getElement(i).performOperationOnExpressions(op, path);
    path.remove(this);
  }

  @Override
  public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList)
  {
    pathList.add(this);
    for(int i = 0; i<elementsCount(); i++)
      getElement(i).performOperationOnExpressions(op, pathList);
    pathList.remove(this);
  }
  
  public void setComment(String comment)
  {
    this.comment = comment;
  }
  
  public String getComment()
  {
    return comment;
  }
  
  public void performOperationOnDataElement(DataElementOperation operation, String fullName)
  {
    // The procedure itself is visited first with the given name, then each element with fullName +
    // ":" + its toString.
    operation.performOperation(fullName, this);
    for(int i = 0; i<elementsCount(); i++)
      getElement(i).performOperationOnDataElement(operation, fullName + ":" + getElement(i).toString());
  }
  
  @Override
  public int compareTo(PackageElement o)
  {
    // Packages sort before procedures; procedures sort by short name ignoring case.
    if(o.isPackage())
      return 1;
    return getShortName().toLowerCase().compareTo(o.getShortName().toLowerCase());
  }

  public boolean isFunction()
  {
    return function;
  }

  public void setFunction(boolean function)
  {
    this.function = function;
  }

  public ObjectType getReturnedType()
  {
    return returnedType;
  }

  public void setReturnedType(ObjectType returnedType)
  {
    this.returnedType = returnedType;
  }

  public ImageOrIcon getCustomIcon()
  {
    return customIcon;
  }

  public void setCustomIcon(ImageOrIcon customIcon)
  {
    this.customIcon = customIcon;
  }
  
  /**
   * fullTree false returns the cached flat hash, which may be null. fullTree true computes and
   * caches the full-tree hash only when force is set, otherwise it returns null until one is
   * cached.
   */
  public String getProcedureHashCode(boolean fullTree, boolean force)
  {
    if(fullTree)
    {
      if(fullTreeHashCode == null)
      {
        if(!force)
          return null;
        ProcedureHashCalculator pc = new ProcedureHashCalculator(this,
            data.getProcedures());
        fullTreeHashCode = pc.getHashCode(false);
      }
      return fullTreeHashCode;
    }
    else
      return flatHashCode;
  }
  
  public void recalculateFullTreeHashCode()
  {
    ProcedureHashCalculator pc = new ProcedureHashCalculator(this,
        data.getProcedures());
    // Passing true first rebuilds the flat hash of every procedure taken into the digest.
    fullTreeHashCode = pc.getHashCode(true);
  }
  
  /**
   * A second thread saves this procedure into a pipe while this thread opens a throwaway procedure
   * from the other end, so the flat hash comes from the same open path used for file loading. A
   * failed save interrupts this thread, and a failed read leaves the hash null.
   */
  public void recalculateFlatHashCode()
  {
    try
    {
      SBBtoOBBStream sbbObb = new SBBtoOBBStream();
      final SaveByteBufferLordui sbb = new SaveByteBufferLordui(sbbObb, false);
      OpenByteBufferLordui obb = new OpenByteBufferLordui(sbbObb, data);
      final Thread openThread = Thread.currentThread();
      new Thread()
      {
        @Override
        public void run()
        {
          try
          {
            save(sbb);
          }
          catch (IOException e)
          {
            openThread.interrupt();
          }
        }
      }.start();
      // The throwaway procedure receives the parsed copy; its flat hash, set at the end of its own
      // open, becomes this one's.
      Procedure p = new Procedure("", data);
      p.open(obb);
      flatHashCode = p.getProcedureHashCode(false, true);
    }
    catch (IOException e)
    {
      flatHashCode = null;
    }
  }
  
  public String getUserCode()
  {
    return userCode;
  }
  
  public void cleanUserCode()
  {
    setUserCode(null);
  }
  
  public void setUserCode(String userCode)
  {
    this.userCode = userCode;
  }
  
  /**
   * Hex text of the X.509 encoded key that decode parses for RSA.
   */
  public static final String publicKey =
      "30820122300d06092a864886f70d01010105000382010f003082010a028201010094e18b15daae0ec9ebf6bc04564b45a9"+
      "1a68f627704077e99adb286cdf226e1f30de1e9b3224dd73c1fe774ae2fa187aebcdfffd8ee57456c600940cc04565bb6a"+
      "b8f293ffa1e8e56a7bffea91108f10c4c0ff96bc62c3b676c57b5ca5b515b9d124b82f8d4ddbed4dc44176f34947e2779b"+
      "a26ae4cb99d0154b387b88dc9c6e227a543e7a00837132e5fd0a675067bf5a0f283537655709ce2ef23222704f018dc682"+
      "813c1f76fafc5b3ba950cd85bb4e4d76e1833109f5b1680c54031369dfef76e51899c2e438e05cb868d353949abe8f71dc3"+
      "4ac1c034dad069a0f4d947e0c7c0071fc296672439f9abfc83877814403b9502ca8598cd3527623429423e30203010001";
  
  /**
   * Parses the key and the value from hex, decrypts the value with the RSA public key and turns
   * the bytes into a String in the platform charset. Any failure, such as bad hex or bad padding,
   * gives null.
   */
  private static String decode(String value)
  {
    try
    {
      byte[] bytePublicKey = DatatypeConverter.parseHexBinary(publicKey);
      X509EncodedKeySpec spec = new X509EncodedKeySpec(bytePublicKey);
      KeyFactory kf =  KeyFactory.getInstance("RSA");
      PublicKey key = kf.generatePublic(spec);
      Cipher cipher = Cipher.getInstance("RSA");
      cipher.init(Cipher.DECRYPT_MODE, key);
      byte[] byteValue = DatatypeConverter.parseHexBinary(value);
      byte[] cipherData = cipher.doFinal(byteValue);
      return new String(cipherData);
     
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
  /**
   * True only when the decrypted user code equals the full-tree hash, which is computed here if
   * not yet cached.
   */
  public boolean isUserCodeCorrect()
  {
    if(userCode == null)
      return false;
    String decodedValue = decode(userCode);
    if(decodedValue == null)
      return false;
    return decodedValue.equals(getProcedureHashCode(true, true));
  }
  
  @Override
  public Procedure getRootProcedure()
  {
    // Climbs while the parent is a procedure rather than a package; the first procedure with no
    // parent or a package parent is the root.
    if(getParent() != null && !getParent().isPackage())
      return getParent().getRootProcedure();
    else
      return this;
  }
  
  /**
   * One pass counts this element and its ancestors, a second fills the array from the end, so
   * root, pkg and proc give [root, pkg, proc].
   */
  public Object[] getPath()
  {
    PackageElement obj = this;
    int n = 0;
    while(obj != null)
    {
      obj = (PackageElement) obj.getParent();
      n++;
    }
    Object[] path = new Object[n];
    obj = this;
    for(int i = n-1; i>=0; i--)
    {
      path[i] = obj;
      obj = (PackageElement) obj.getParent();
    }
    
    return path;
  }
}
