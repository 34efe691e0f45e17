/*
 * Fronts an expression-parsing connector and delegates evaluation, type calculation, tree building
 * and rectangle parsing to it. A single shared instance loads the connector class by name through
 * its class loader. A static switch can hide that instance, and the compatibility check probes
 * whether the parser library's classes can be loaded.
 */
package ktm.lordui.grammatica;

import java.awt.Rectangle;
import java.security.AccessControlException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.GrammaticaConnector;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;
import ktm.lordui.nativeOperations.compatibility.NativeElement;

public class Parsing implements NativeElement
{
  /**
   * When false, getInstance returns null, though the shared instance is still built when the class
   * loads.
   */
  private static boolean turnedOn = true;

  private static Parsing instance = new Parsing();

  private GrammaticaConnector connector;

  public Parsing()
  {
    try
    {
      // Loading by name keeps a missing or inaccessible parser library from failing this class;
      // any of the caught errors leaves connector null.
      Class<?> c = getClass().getClassLoader().loadClass("ktm.lordui.nativeOperations.GrammaticaConnector");
      Object newInstance = c.newInstance();

      connector = (GrammaticaConnector)newInstance;
    }
    catch (NoClassDefFoundError | ClassNotFoundException | InstantiationException | IllegalAccessException | AccessControlException e)
    { }
  }

  public static void turn(boolean turnOn)
  {
    turnedOn = turnOn;
  }

  public static Parsing getInstance()
  {
    if (!turnedOn)
    {
      return null;
    }

    return instance;
  }

  @Override
  public CompatibilityResult initialize()
  {
    // Initialization does no setup of its own and reports the same result as mayExecute.
    return mayExecute();
  }

  @Override
  public CompatibilityResult mayExecute()
  {
    CompatibilityResult res = CompatibilityResult.createResult();

    try
    {
      // Probing one class of the parser library tells whether it can be loaded; a missing class
      // and a denied access each add a problem with code 101, but with different messages.
      @SuppressWarnings("unused")
      Class<?> c = getClass().getClassLoader().loadClass("net.percederberg.grammatica.parser.ParserCreationException");
    }
    catch (ClassNotFoundException e)
    {
      res.addResultProblem(LangSupportEngine.parsingLibNotPresent(), 101);
    }
    catch (AccessControlException e)
    {
      res.addResultProblem(LangSupportEngine.noAccessForGrammatica(), 101);
    }

    return res;
  }

  public String getParsingError()
  {
    // This and the other delegates depend on the constructor having loaded the connector; with
    // connector null, they throw NullPointerException.
    return connector.getParsingError();
  }

  public Object calculate(String string, Memory state)
  {
    return connector.calculate(string, state);
  }

  public ClickerObject calculateClickerObject(String string, Memory state)
  {
    return connector.calculateClickerObject(string, state);
  }

  public ObjectType calculateType(String string, boolean quiet, AutoclickerData data)
  {
    return connector.calculateType(string, quiet, data);
  }

  public AbstractTreeElement createTree(String expression)
  {
    return connector.createTree(expression);
  }

  public Rectangle parseRectangle(String text)
  {
    return connector.parseRectangle(text);
  }
}
