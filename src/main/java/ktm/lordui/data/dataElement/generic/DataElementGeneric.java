/*
 * Keeps a data element's field values in a list indexed by field id, next to a list of cached
 * expression parse trees with the same indexes, plus optional collections that each pair a value
 * list with a tree list. Every setValue overload stores a value, drops the cached tree at that
 * slot, and calls cleanUserCode on the root procedure when there is one. Trees are then rebuilt
 * lazily by getTree from the stored text, and the calculate methods evaluate them against a Memory
 * state and narrow the result to the type the caller needs. Binary save/open, XML store/load,
 * copyTo, expression operations and debug checks all walk fields first and then each collection,
 * in index order.
 */
package ktm.lordui.data.dataElement.generic;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomIdentifier;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionElement;

import elteMex.xml.FlagaXML;

/**
 * Klasa glowna dla wszystkich definicji danych. Obsluguje 2 typy
 * pol: wartosci proste (Integer, String, Boolean,...)
 * oraz kolekcje; liczbe kolekcji zwraca
 * {@link #getCollectionFieldsCount()} (domyslnie 0).
 * Dodatkowo sa metody operujace na drzewach obslugujacych wyrazenia. 
 * Prawdziwa wartosc danych nalezy pobierac za pomoca metod {@link #calculateValue(int, Memory)}.
 */
public abstract class DataElementGeneric extends DataElement
{

	/**
	 * One entry per field id, filled with each field's default value by the constructor; Integer
	 * and Boolean fields hold boxed values, which getInteger and getBoolean cast directly.
	 */
	private ArrayList<Object> values;
	/**
	 * Cached parse tree per field id; null means the tree has not been built yet or was dropped by
	 * a setter, and getTree parses it on next use.
	 */
	private ArrayList<AbstractTreeElement> parsingTree;
	/**
	 * Przechowuje dane typu pola dla kazdej kolekcji
	 * Nalezy wywolac {@link #getCollectionFieldsCount()}, aby uzyskac liczbe mozliwych kolekcji
	 */
	private List<List<Object>> collectionObjects = new ArrayList<List<Object>>();
	/**
	 * Mirrors collectionObjects: list c, entry i holds the cached tree for
	 * collectionObjects.get(c).get(i), so both lists must be added to, removed from and cleared
	 * together.
	 */
	private List<List<AbstractTreeElement>> collectionParsingTree = new ArrayList<List<AbstractTreeElement>>();
	
	/**
	 * The counts and field definitions come from the subclass overrides while the object is still
	 * being constructed, so those overrides must answer without using the subclass's own instance
	 * fields.
	 */
	public DataElementGeneric()
	{
		for(int i=0;i<getCollectionFieldsCount();i++)
		{
			collectionObjects.add(new ArrayList<Object>());
			collectionParsingTree.add(new ArrayList<AbstractTreeElement>());
		}
		
		values=new ArrayList<Object>(getFieldsCount());
		for(int i=0;i<getFieldsCount();i++)
		{
			values.add(getField(i).getDefaultValue());
		}
		// Capacity alone leaves the list empty, so it is padded with nulls below; otherwise
		// parsingTree.set(id, ...) would throw IndexOutOfBoundsException.
		parsingTree=new ArrayList<AbstractTreeElement>(getFieldsCount());
		for(int i=0;i<getFieldsCount();i++)
		{
			parsingTree.add(null);
		}
	}
	/**
	 * Base element offers no per-field UI definition; see hasFieldsUIDefinition, which likewise
	 * reports false.
	 */
	public UIDefinitionElement getUIDefinition(int fieldID)
	{
		return null;
	}
	
	public abstract int getFieldsCount();
	public abstract DataElementFieldDefinition getField(int fieldID);
	
	//***************************************************
	//* Obsluga kolekcji								*
	//***************************************************
	
	public void removeCollectionValue(int collectionNo, int objectNo)
	{
		// Both lists lose the same index, so later entries shift down by one in each and stay
		// paired.
		collectionObjects.get(collectionNo).remove(objectNo);
		collectionParsingTree.get(collectionNo).remove(objectNo);
	}
	
	public Object getCollectionValue(int collectionNo, int objectNo)
	{
		return collectionObjects.get(collectionNo).get(objectNo);
	}
	
	public int getCollectionSize(int collectionNo)
	{
		return collectionObjects.get(collectionNo).size();
	}
	
	/**
	 * Must be overridden by any subclass that raises getCollectionFieldsCount above 0, because
	 * setValue, save, open and the XML methods call getType() on this result.
	 */
	public DataElementFieldDefinition getCollectionDefinition(int collectionNo)
	{
		return null;
	}
	
	public int getCollectionFieldsCount()
	{
		return 0; //domyslnie kolekcje sa wylaczone
	}
	
	public void clearCollection(int collectionNo)
	{
		collectionObjects.get(collectionNo).clear();
		collectionParsingTree.get(collectionNo).clear();
		// Like every setter here, a change is followed by cleanUserCode on the root procedure,
		// which is skipped when the element has none.
		Procedure p = getRootProcedure();
		if(p!=null)
			p.cleanUserCode();
	}
	
	//***************************************************
	//* Kalkulowanie obiektu							*
	//***************************************************
	
	public final AtomValue calculateCollectionObject(int collectionNo, int objectNo, Memory state)
	{
		// Parses the stored text on first use and caches the tree, so an expression is parsed at
		// most once until its value changes.
		AbstractTreeElement tree = getTree(collectionNo, objectNo);
		if(tree==null) return null;

		// A null state is allowed; the AutoclickerData argument is then null as well.
		AtomValue av = tree.calculate(state, state==null?null:state.getAutoclickerData());
		return av;
	}
	
	public final Object calculateCollectionValue(int collectionNo, int objectNo, Memory state)
	{
		AbstractTreeElement tree = getTree(collectionNo, objectNo);
		if(tree==null) return null;

		AtomValue av = tree.calculate(state, state==null?null:state.getAutoclickerData());
		// Unwraps the AtomValue to its plain Java value, unlike calculateCollectionObject, which
		// returns the AtomValue itself.
		return av.getValue();
	}
	
	public void setValue(int collectionNo, int objectNo, Object value)
	{
		Object valueToStore = null;
		// The collection's declared type picks the coercion; for Integer, "" becomes 0 and "12"
		// becomes 12, while "abc" (NumberFormatException) or a non-Integer object
		// (ClassCastException) falls back to the collection's default value.
		switch(getCollectionDefinition(collectionNo).getType())
		{
			case Integer:
				try
				{
					if(value instanceof String)
					{
						if(value.equals(""))
						{
							valueToStore = 0;
						}
						else
						{
							valueToStore = Integer.parseInt(""+value);
						}
					}
					else
					{
						valueToStore = (Integer)value;
					}
				}
				catch(Exception e)
				{
					valueToStore = (Integer)getCollectionDefinition(collectionNo).getDefaultValue();
				}
				break;
			case Boolean:
				// A String is read with Boolean.parseBoolean, so only "true" in any letter case
				// gives true and "yes" gives false; other values are cast as they are.
				valueToStore = (Boolean)(value instanceof String?Boolean.valueOf(Boolean.parseBoolean(""+value)):value);
				break;
			default:
				valueToStore=value;
			break;
		}
		
		// ArrayList.add at an index only accepts objectNo equal to the current size, so this
		// branch appends; a larger index throws IndexOutOfBoundsException.
		if(objectNo>=collectionObjects.get(collectionNo).size())
		{
			collectionObjects.get(collectionNo).add(objectNo, valueToStore);
			collectionParsingTree.get(collectionNo).add(objectNo, null);
		}
		else
		{
			collectionObjects.get(collectionNo).set(objectNo, valueToStore);
			// The tree is reset to null in both branches so the next getTree reparses the new
			// text.
			collectionParsingTree.get(collectionNo).set(objectNo, null);
		}
		
		Procedure p = getRootProcedure();
		if(p!=null)
			p.cleanUserCode();
	}
	
	/**
	 * Replaces a cached collection tree without touching its value and without calling
	 * cleanUserCode; the slot must already exist.
	 */
	public void setTree(int collectionID, int objectNo, AbstractTreeElement tree)
	{
		collectionParsingTree.get(collectionID).set(objectNo, tree);
	}
	
	/**
	 * Stores the int as a boxed Integer without checking the field's declared type; readField
	 * relies on this overload for Integer fields.
	 */
	public final void setValue(int id, int value)
	{
		values.set(id,value);
		parsingTree.set(id,null);
		Procedure p = getRootProcedure();
		if(p!=null)
			p.cleanUserCode();
	}
	public final void setValue(int id, boolean value)
	{
		values.set(id,value);
		parsingTree.set(id,null);
		Procedure p = getRootProcedure();
		if(p!=null)
			p.cleanUserCode();
	}
	
	public void setValue(int id, Object value)
	{
		// Same coercion rules as the collection setter, keyed on the field definition's type.
		switch(getField(id).getType())
		{
			case Integer:
				try
				{
					if(value instanceof String)
					{
						if(value.equals(""))
						{
							values.set(id,0);
						}
						else
						{
							values.set(id,Integer.parseInt(""+value));
						}
					}
					else
					{
						values.set(id,(Integer)value);
					}
				}
				catch(Exception e)
				{
					// Reached when the String does not parse as an int or the value is not an
					// Integer, e.g. a Boolean.
					values.set(id,(Integer)getField(id).getDefaultValue());
				}
				break;
			case Boolean:
				values.set(id,(Boolean)(value instanceof String?Boolean.valueOf(Boolean.parseBoolean(""+value)):value));
				break;
			default:
				values.set(id,value);
		}
		// Runs for every branch, so a cached tree never outlives the value it was parsed from.
		parsingTree.set(id,null);
		Procedure p = getRootProcedure();
		if(p!=null)
			p.cleanUserCode();
	}
	
	public final Object getValue(int id)
	{
		// The casts leave the stored object unchanged; they only fail if an Integer or Boolean
		// field somehow holds another type.
		switch(getField(id).getType())
		{
		case Integer:
			return (Integer)values.get(id);
		case Boolean:
			return (Boolean)values.get(id);
		default:
			return values.get(id);
		}
	}
	
	public final AtomValue calculateTreeValue(int id, Memory state)
	{
		AbstractTreeElement tree = getTree(id);
		if(tree==null) return null;
		
		return tree.calculate(state, state==null?null:state.getAutoclickerData());
	}
	
	/**
	 * The AtomValue from the tree is returned without unwrapping, as a ClickerObjectInterface.
	 */
	public final ClickerObjectInterface calculateObject(int id, Memory state)
	{
		AbstractTreeElement tree = getTree(id);
		if(tree==null) return null;

		ClickerObjectInterface av = tree.calculate(state, state==null?null:state.getAutoclickerData());
		return av;
	}
	
	public final Object calculateValue(int id, Memory state)
	{
		
		AbstractTreeElement tree = getTree(id);
		if(tree==null) return null;

		AtomValue av = tree.calculate(state, state==null?null:state.getAutoclickerData());
		return av.getValue();
	}
	/**
	 * A Rectangle is returned as is, an ImageElement gives its area, and any other result,
	 * including null, gives null.
	 */
	public final Rectangle calculateArea(int id, Memory state)
	{
		Object value=calculateValue(id, state); 
		if(value instanceof Rectangle)
			return (Rectangle) value;
		else if(value instanceof ImageElement)
		{
			return ((ImageElement)value).getArea();
		}else
			return null;
	}
	public final Point calculatePoint(int id, Memory state)
	{
		Object value=calculateValue(id, state); 
		if(value instanceof Point)
			return (Point) value;
		else
			return null;
	}
	/**
	 * A BufferedImage is returned as is, an ImageElement gives its image, anything else gives
	 * null.
	 */
	public final BufferedImage calculateImage(int id, Memory state)
	{
		Object imObj=calculateValue(id, state);
		if(imObj instanceof BufferedImage)
			return (BufferedImage)imObj;
		else if(imObj instanceof ImageElement)
		{
			return ((ImageElement)imObj).getImage();
		}
		else
			return null;
	}
	
	public final Color calculateColor(int id, Memory state)
	{
		// A String result is decoded by Color.decode, so "#FF0000" or "0xFF0000" gives red and
		// malformed text throws NumberFormatException; any other result is cast to Color.
		Object color = calculateValue(id, state);
		if(color instanceof String)
		{
			return Color.decode(""+color);
		}
		else
		{
			return (Color) color;
		}
	}
	
	public final String calculateString(int id, Memory state)
	{
		// Uses the AtomValue's own toString(state) rather than the unwrapped value's toString.
		return calculateTreeValue(id, state).toString(state);
	}

	/**
	 * Yields null when the expression evaluates to anything other than an Integer, e.g. a String
	 * "5".
	 */
	public final Integer calculateInteger(int id, Memory state)
	{
		Object value=calculateValue(id,state);
		if(value instanceof Integer)
			return (Integer) value;
		else	
			return null;
	}
	
	/**
	 * Zwraca drzewo parsingu wyrazenia danej definicji pola
	 * @param id identyfikator pola
	 * @return drzewo parsingu
	 */
	public final AbstractTreeElement getTree(int id)
	{
		AbstractTreeElement tree=parsingTree.get(id);
		if(tree==null)
		{
			// getString concatenates with "", so a null stored value is parsed as the text "null".
			tree=Parsing.getInstance().createTree(getString(id));
			parsingTree.set(id, tree);
		}
		return tree;
	}
	
	public final AbstractTreeElement getTree(int collectionID, int objectID)
	{
		AbstractTreeElement tree=collectionParsingTree.get(collectionID).get(objectID);
		if(tree==null)
		{
			// Same lazy parse for a collection entry, from the entry's text form.
			tree=Parsing.getInstance().createTree(""+getCollectionValue(collectionID, objectID));
			collectionParsingTree.get(collectionID).set(objectID, tree);
		}
		return tree;
	}
	
	public final String getString(int id)
	{
		// Always a String; a null value becomes "null" and an Integer 7 becomes "7".
		return ""+values.get(id);
	}

	public final Boolean getBoolean(int id)
	{
		return (Boolean)values.get(id);
	}

	public final Integer getInteger(int id)
	{
		return (Integer)values.get(id);
	}
	
	/**
	 * Eagerly reparses only Expression fields; trees of other fields stay cached or null until
	 * getTree needs them.
	 */
	public void parse()
	{
		for(int i=0; i<getFieldsCount(); i++)
		{
			if(getField(i).getType()==ObjectType.Expression)
			{
				AbstractTreeElement tree=Parsing.getInstance().createTree(getString(i));
				parsingTree.set(i, tree);
			}
		}
	}
	
	public void setTree(int fieldID, AbstractTreeElement tree)
	{
		parsingTree.set(fieldID, tree);
	}
	
	/**
	 * Writes every field in field order, then for each collection its size followed by its
	 * entries; open reads in exactly this order.
	 */
	@Override
	public void save(SaveByteBuffer sbb) throws IOException
	{
		for(int i=0;i<getFieldsCount();i++)
		{
			DataElementFieldDefinition field = getField(i);
			saveField(sbb, i, field.getType(), true);
		}
		
		for(int colNo=0;colNo<getCollectionFieldsCount();colNo++)
		{
			int n=getCollectionSize(colNo);
			DataElementFieldDefinition def = getCollectionDefinition(colNo);
			sbb.saveInt(n);
			for(int i=0;i<n;i++)
			{
				saveCollectionField(sbb,colNo, i, def.getType());
			}
		}
	}

	/**
	 * The value is written according to the passed type, while the optional tree that follows
	 * depends on the field's declared type.
	 */
	protected void saveField(SaveByteBuffer sbb, int fieldID, ObjectType type, boolean mayBeExpression) throws IOException
	{
		switch(type)
		{
			case String:
			case Array:
			case Expression:
				sbb.saveString(getString(fieldID));
				break;
			case Integer:
				sbb.saveInt(getInteger(fieldID));
				break;
			case Boolean:
				sbb.saveBool(getBoolean(fieldID));
				break;
			default:
				throw new RuntimeException(type.name());
		}
		// The buffer must be a SaveByteBufferLordui; when it asks for parsed trees, String and
		// Expression fields get a presence flag, then the node type, then the tree's own data.
		if(((SaveByteBufferLordui)sbb).isSaveParsedTree())
		{
			if((getField(fieldID).getType()==ObjectType.String || getField(fieldID).getType()==ObjectType.Expression))
			{
				// zapisz drzewo
				AbstractTreeElement tree=null;
				try
				{
					// Builds and caches the tree if needed; a RuntimeException from parsing leaves
					// tree null so only a false flag is written.
					tree=getTree(fieldID);//to aby wygenerowalo drzewo
				}
				catch(RuntimeException e)
				{
					//błąd parsingu - nie można zapisać drzewa
				}
				sbb.saveBool(tree!=null);
				if(tree!=null)
				{
					sbb.saveInt(tree.getNodeType());
					tree.save(sbb);
				}
			}
		}
	}
	
	/**
	 * Zapisuje pole kolekcji do sbb
	 * @param sbb bufor zapisu
	 * @param collectionNo nr kolekcji (patrz {@link #getCollectionFieldsCount()})
	 * @param fieldID nr obiektu w kolekcji
	 * @param type Typ pola
	 * @throws IOException
	 */
	protected void saveCollectionField(SaveByteBuffer sbb, int collectionNo, int fieldID, ObjectType type) throws IOException
	{
		switch(type)
		{
			case String:
			case Array:
			case Expression:
				sbb.saveString(""+getCollectionValue(collectionNo, fieldID));
				break;
			case Integer:
				sbb.saveInt((Integer)getCollectionValue(collectionNo, fieldID));
				break;
			case Boolean:
				sbb.saveBool((Boolean)getCollectionValue(collectionNo, fieldID));
				break;
			default:
				throw new RuntimeException(type.name());
		}
		
		if(((SaveByteBufferLordui)sbb).isSaveParsedTree())
		{
			if((getCollectionDefinition(collectionNo).getType()==ObjectType.Expression))
			{
				// zapisz drzewo
				AbstractTreeElement tree=null;
				try
				{
					tree=getTree(collectionNo, fieldID);//to aby wygenerowalo drzewo
				}
				catch(RuntimeException e)
				{
					//błąd parsingu - nie można zapisać drzewa
				}
				sbb.saveBool(tree!=null);
				if(tree!=null)
				{
					sbb.saveInt(tree.getNodeType());
					tree.save(sbb);
				}
			}
		}
	}
	@Override
	public void open(OpenByteBuffer obb) throws IOException
	{
		// Each field is read with its declared type; the buffer must be an OpenByteBufferLordui.
		for(int i=0;i<getFieldsCount();i++)
		{
			readField((OpenByteBufferLordui)obb, i, getField(i).getType(),true);
		}
		for(int colNo=0;colNo<getCollectionFieldsCount();colNo++)
		{
			DataElementFieldDefinition def = getCollectionDefinition(colNo);
			// Both lists are emptied first so readCollectionField can append entries at index 0,
			// 1, 2 in order.
			collectionParsingTree.get(colNo).clear();
			collectionObjects.get(colNo).clear();
			// Files whose version predates this collection hold no count for it, leaving the
			// collection empty.
			if(def.dataStored(obb.fileVersion()))
			{
				int n=obb.readInt();
				for(int i=0;i<n;i++)
				{
					readCollectionField((OpenByteBufferLordui)obb,colNo, i, def.getType());
				}
			}
		}
	}
	
	protected void readField(OpenByteBufferLordui obb, int fieldID) throws IOException
	{
		// Passes true for mayBeExpression only when the field is declared as Expression.
		readField(obb, fieldID, getField(fieldID).getType(), getField(fieldID).getType()==ObjectType.Expression);
	}

	/**
	 * Odczytuje z bufora pole o danym typie
	 * @param obb Bufor wejściowy
	 * @param fieldID id pola
	 * @param type Typ pola
	 * @throws IOException
	 */
	protected void readField(OpenByteBufferLordui obb, int fieldID, ObjectType type, boolean mayBeExpression) throws IOException
	{
		// When the file version does not hold this field, nothing is read from the buffer and the
		// field gets its default value and a matching tree.
		if(getField(fieldID).dataStored(obb.fileVersion()))
		{
			switch(type)
			{
				case String:
				case Array:
					// Each setValue here drops the cached tree, so tryReadingTree must run
					// afterwards or a loaded tree would be wiped.
					setValue(fieldID, obb.readString());
					break;
				case Integer:
					// readInt returns an int, so this resolves to the setValue(int, int) overload
					// and stores the value without the String coercion.
					setValue(fieldID, obb.readInt());
					break;
				case Boolean:
					setValue(fieldID, obb.readBool());
					break;
				case Expression:
					setValue(fieldID, getField(fieldID).readExpressionString(obb));
					break;
				default:
					throw new RuntimeException(type.name());
			}
			
			// Reports each value just read to the buffer's fieldRead before any tree data is
			// consumed.
			obb.fieldRead(getValue(fieldID));
			
			tryReadingTree(obb, fieldID);
			
			// In debug mode a loaded tree is checked against its source text; both are stripped of
			// spaces and newlines, and doubled backslashes in the text become single, so "a + b"
			// matches a tree printing "a+b", while a mismatch aborts loading with an IOException.
			if(AutoclickerData.isDebugMode() && getField(fieldID).getType()==ObjectType.Expression)
			{
				if(getValue(fieldID)!=null && parsingTree.get(fieldID)!=null)
					if(!getValue(fieldID).equals(""))
					{
						
						String treeString=parsingTree.get(fieldID).createString().
							replace(" ", "").replace("\n", "");
						
						String expString=getValue(fieldID).toString().
								replace(" ", "").replace("\n", "").
								replace("\\\\", "\\");//podwojne ukosniki zamieniane na pojedyncze
							
						if(!expString.equals(treeString))
							throw new IOException("Tree string: "+
									treeString+
									"\nExpression string: "+
									expString);
					}
			}
		}
		else
		{
			setFieldDefaultValue(fieldID);
		}
	}
	
	/**
	 * Probuje wczytac drzewo parsingu z pliku
	 * @param obb Wejściowy bufor
	 * @param fieldID id pola
	 * @throws IOException
	 */
	protected void tryReadingTree(OpenByteBufferLordui obb, int fieldID) throws IOException
	{
		// Trees are present only from file version 1.2.5 on and only when the buffer reports
		// parsed expressions stored, mirroring the write side for String and Expression fields.
		if(!obb.fileVersion().olderThan(1, 2, 5) && obb.isParsedExpressionsStored())//od wersji 1.2.5
		{
			if((getField(fieldID).getType()==ObjectType.String || getField(fieldID).getType()==ObjectType.Expression))
			{			
				if(obb.readBool())//czy jest zapisane drzewo
				{
					// The saved node type picks the tree class before load reads its data; a lone
					// identifier with no children that is not a function is replaced by a String
					// AtomValue of its name when the field's changeExpressionToString allows it.
					AbstractTreeElement tree=AbstractTreeElement.createTreeElement(obb.readInt());
					tree.load(obb);
					
					// 105 - typ wezla identyfikatora (AtomIdentifier)
					if(fieldID>=0 && tree.getNodeType()==105 && 
							tree.getLeft()==null && tree.getRight()==null &&
							!((AtomIdentifier)tree).isFunction())
					{
						//jest to variable
						//nalezy sprawdzic, czy pole nie przewiduje takze i stringa
						if(getField(fieldID).changeExpressionToString(obb))
						{
							//zamieniamy
							tree=new AtomValue(((AtomIdentifier)tree).getName(),ObjectType.String);
						}
					}
					
					// A negative field id still consumes the tree data from the buffer but stores
					// nothing.
					if(fieldID>=0)
						parsingTree.set(fieldID, tree);
				}
			}
		}
	}
	
	/**
	 * Called by open with increasing fieldID on a just-cleared collection, so each setValue
	 * appends rather than replaces.
	 */
	protected void readCollectionField(OpenByteBufferLordui obb, int collectionNo, int fieldID, ObjectType type) throws IOException
	{
		DataElementFieldDefinition collectionDefinition = getCollectionDefinition(collectionNo);
		if(collectionDefinition.dataStored(obb.fileVersion()))
		{
			switch(type)
			{
				case String:
				case Array:
				case Expression:
					setValue(collectionNo, fieldID, obb.readString());
					break;
				case Integer:
					// There is no int overload for collections, so the int is boxed and goes
					// through the Object coercion, which keeps an Integer unchanged.
					setValue(collectionNo, fieldID, obb.readInt());
					break;
				case Boolean:
					setValue(collectionNo, fieldID, obb.readBool());
					break;
				default:
					throw new RuntimeException(type.name());
			}
			obb.fieldRead(getCollectionValue(collectionNo, fieldID));
			// Unlike tryReadingTree, no file version check is made here; only the buffer's flag
			// and the Expression type decide whether tree data follows.
			if(obb.isParsedExpressionsStored() && type==ObjectType.Expression)
			{
				if(obb.readBool())
				{
					AbstractTreeElement tree=AbstractTreeElement.createTreeElement(obb.readInt());
					tree.load(obb);
					// setValue has already put a null tree at this index, so the loaded tree
					// replaces it there and the lists stay in step with the values.
					collectionParsingTree.get(collectionNo).set(fieldID, tree);
				}
				
			}
		}
	}

	/**
	 * The target must be a DataElementGeneric of the same layout; values go through its setValue,
	 * so its trees are reset and reparsed on demand.
	 */
	@Override
	public void copyTo(DataElement copy)
	{
		DataElementGeneric de=(DataElementGeneric) copy;
		for(int i=0;i<getFieldsCount();i++)
		{
			de.setValue(i, getValue(i));
		}
		for(int colNo=0;colNo<getCollectionFieldsCount();colNo++)
		{
			// Clearing first lets the copy loop append entries 0..n-1; leftover entries in the
			// target would otherwise remain.
			de.collectionObjects.get(colNo).clear();
			de.collectionParsingTree.get(colNo).clear();
			for(int i=0;i<getCollectionSize(colNo);i++)
			{
				de.setValue(colNo, i,getCollectionValue(colNo, i));
			}
		}
	}

	/**
	 * Tag names are field names with spaces removed, e.g. "Start Point" becomes "StartPoint", and
	 * every value is written as its string form.
	 */
	protected void storeFieldsToXML(SaveXMLData out) throws IOException
	{
		for(int i=0;i<getFieldsCount();i++)
		{
			DataElementFieldDefinition field = getField(i);
			String fieldName=getField(i).getName();
			fieldName=fieldName.replace(" ", "");
			switch(field.getType())
			{
				case String:
				case Integer:
				case Boolean:
				case Array:
				case Expression:
					out.saveValue(fieldName,""+getValue(i));
					break;
				default:
					throw new RuntimeException(field.getType().name());
			}
		}
		// Each collection becomes one ProcedureCollectionElement flag holding a Value flag per
		// entry; loadFieldsFromXML matches these flags to collections by position.
		if(getCollectionFieldsCount()>0)
		{
			for(int colNo=0;colNo<getCollectionFieldsCount();colNo++)
			{
				out.openFlag("ProcedureCollectionElement");
				DataElementFieldDefinition field = getCollectionDefinition(colNo);
				for(int objectNo=0;objectNo<getCollectionSize(colNo);objectNo++)
				{
					switch(field.getType())
					{
						case String:
						case Integer:
						case Boolean:
						case Array:
						case Expression:
							out.saveValue("Value",""+getCollectionValue(colNo, objectNo));
							break;
						default:
							throw new RuntimeException(field.getType().name());
					}
				}
				out.closeFlag("ProcedureCollectionElement");
			}
		}
	}

	protected void loadFieldsFromXML(FlagaXML deFlag) throws IOException
	{
		for(int i=0;i<getFieldsCount();i++)
		{
			DataElementFieldDefinition field = getField(i);
			String fieldName=getField(i).getName();
			fieldName=fieldName.replace(" ", "");
			FlagaXML fieldFlag=deFlag.getSubflag(fieldName, false);
			// A field missing from the XML gets its default value; its tree stays null and is
			// parsed from the default on demand.
			if(fieldFlag==null)
			{
				setValue(i,field.getDefaultValue());
				continue;
			}
			switch(field.getType())
			{
				case String:
				case Array:
				case Expression:
					setValue(i, fieldFlag.caption());
					break;
				case Integer:
					// Integer.valueOf throws NumberFormatException on text such as "abc", and it
					// is not caught here.
					setValue(i, Integer.valueOf(fieldFlag.caption().trim()));
					break;
				case Boolean:
					// Only "true" in any letter case gives true; any other text gives false.
					setValue(i, Boolean.valueOf(fieldFlag.caption().trim()));
					break;
				default:
					throw new RuntimeException(field.getType().name());
			}
		}
		List<FlagaXML> collections = deFlag.getSubFlags("ProcedureCollectionElement");
		if(collections!=null)
		for(int colNo=0;colNo<collections.size();colNo++)
		{
			DataElementFieldDefinition field = getCollectionDefinition(colNo);
			collectionObjects.get(colNo).clear();
			collectionParsingTree.get(colNo).clear();
			// This local list of Value flags hides the values field inside this loop.
			List<FlagaXML> values=collections.get(colNo).getSubFlags("Value");
			for(int i=0;i<values.size();i++)
			{
				switch(field.getType())
				{
					case String:
					case Array:
					case Expression:
						setValue(colNo, i, values.get(i).caption());
						break;
					case Integer:
						setValue(colNo, i, Integer.valueOf(values.get(i).caption().trim()));
						break;
					case Boolean:
						setValue(colNo, i, Boolean.valueOf(values.get(i).caption().trim()));
						break;
					default:
						throw new RuntimeException(field.getType().name());
				}
			}
		}
	}
	
	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException
	{
		// Wraps the fields in a ProcedureElement flag whose type attribute is the element type's
		// name.
		out.openFlag("ProcedureElement","type",getType().name());
		storeFieldsToXML(out);
		out.closeFlag("ProcedureElement");
	}
	
	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException
	{
		loadFieldsFromXML(deFlag);
	}

	/**
	 * Each Expression field's text is passed to the operation and the returned text is stored back
	 * through setValue, which drops the old tree; Expression collections are rewritten entry by
	 * entry the same way.
	 */
	@Override
	public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {
		for(int i=0;i<getFieldsCount();i++)
		{
			DataElementFieldDefinition field = getField(i);
			switch(field.getType())
			{
				case Expression:
					setValue(i, operation.performExpressionOperation(""+getValue(i),path, this));
					break;
				default:
					break;
			}
		}
		for(int colNo=0;colNo<getCollectionFieldsCount();colNo++)
		{
			DataElementFieldDefinition field = getCollectionDefinition(colNo);
			if(field.getType()==ObjectType.Expression)
			{
				for(int i=0;i<getCollectionSize(colNo);i++)
				{
					setValue(colNo,i, operation.performExpressionOperation(""+getCollectionValue(colNo, i),path, this));
				}
			}
		}
	}
	
	/**
	 * Read-only counterpart: the operation receives each Expression tree, parsed on demand,
	 * together with its text, and nothing is written back.
	 */
	@Override
	public void performOperationOnExpressions(TreeExpressionOperation operation, LinkedList<Object> path) {
		for(int i=0;i<getFieldsCount();i++)
		{
			DataElementFieldDefinition field = getField(i);
			switch(field.getType())
			{
				case Expression:
					operation.performExpressionOperation(getTree(i),""+getValue(i),path, this);
					break;
				default:
					break;
			}
		}
		for(int colNo=0;colNo<getCollectionFieldsCount();colNo++)
		{
			DataElementFieldDefinition field = getCollectionDefinition(colNo);
			if(field.getType()==ObjectType.Expression)
			{
				for(int i=0;i<getCollectionSize(colNo);i++)
				{
					operation.performExpressionOperation(getTree(colNo, i),""+getCollectionValue(colNo, i),path, this);
				}
			}
		}
	}
	
	/**
	 * Subclasses return true for expressions that may legally be empty; debug then skips parsing
	 * them when they are empty.
	 */
	protected boolean expressionMayBeEmpty(int expressionNo)
	{
		return false;
	}
	
	@Override
	public void debug(LinkedList<DebugMessage> debugMsgs, DebugRuntime debugTime)
	{
		super.debug(debugMsgs, debugTime);
		
		// enterObject and exitObject bracket the checks so each DebugMessage carries the path of
		// this element.
		debugTime.enterObject(this);
		
		for(int i=0;i<getFieldsCount();i++)
		{
			DataElementFieldDefinition field = getField(i);
			if(field.getType()!=ObjectType.Expression)
				continue;
			
			String expr=getString(i);
			
			// An expression is checked unless the field may be empty and the text actually is
			// empty.
			if(!expressionMayBeEmpty(i) || !expr.isEmpty())
			{
				try
				{
					// calculateType reports problems through getParsingError, which is an empty
					// string when the expression is fine.
					Parsing.getInstance().calculateType(expr, false, debugTime.getData());
					if(!Parsing.getInstance().getParsingError().equals(""))
					{
						debugMsgs.add(new DebugMessage(debugTime.getPath(),				
								Parsing.getInstance().getParsingError()+": "+expr));
					}
					
					// Function identifiers in the tree are checked for a loaded native
					// implementation (an expression that does not parse has no tree).
					if(getTree(i)!=null)
					getTree(i).iterateOverElements(new TreeElementsIterationOperation() {
						
						@Override
						public void doOperation(AbstractTreeElement element) {
							// 105 - typ wezla identyfikatora (AtomIdentifier)
							if(element.getNodeType()==105)
							{
								AtomIdentifier ai=((AtomIdentifier)element);
								if(ai.isFunction())
								{
									ai.debug_checkNativeFunctionLoaded(ai,debugMsgs, debugTime);
								}
							}
							
						}
					});
				}
				catch(Exception e)
				{
					// Any exception during the checks becomes a DebugMessage with the offending
					// expression instead of stopping the debug pass.
					e.printStackTrace();
					debugMsgs.add(new DebugMessage(debugTime.getPath(),				
							e.getLocalizedMessage()+": "+expr));
				}
			}
		}
		for(int colNo=0;colNo<getCollectionFieldsCount();colNo++)
		{
			DataElementFieldDefinition field = getCollectionDefinition(colNo);
			if(field.getType()!=ObjectType.Expression)
				continue;
			
			// Collection expressions are checked for parse errors only, with no empty-text skip
			// and no native function check.
			for(int i=0;i<getCollectionSize(colNo);i++)
			{
				String expr=""+getCollectionValue(colNo, i);
				
				try
				{
					Parsing.getInstance().calculateType(expr, false, debugTime.getData());
					if(!Parsing.getInstance().getParsingError().equals(""))
					{
						debugMsgs.add(new DebugMessage(debugTime.getPath(),				
								Parsing.getInstance().getParsingError()+": "+expr));
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					debugMsgs.add(new DebugMessage(debugTime.getPath(),				
							e.getLocalizedMessage()+": "+expr));
				}
			}
		}
		
		debugTime.exitObject(this);
	}

	
	
	/**
	 * Ustawia wartosc dla pola
	 * @param fieldID Pole, ktore zostanie zmodyfikowane
	 * @param value wartosc pola
	 * @param fieldTreeValue Drzewo parsingu
	 */
	public void setField(int fieldID, Object value, AbstractTreeElement fieldTreeValue)
	{
		// setValue clears the tree, so setTree must come second for the supplied tree to be kept.
		setValue(fieldID, value);
		setTree(fieldID, fieldTreeValue);
	}

	
	/**
	 * Ustawia pole na wartosc domyslna
	 * @param fieldID id pola
	 */
	public void setFieldDefaultValue(int fieldID)
	{
		setValue(fieldID,getField(fieldID).getDefaultValue());
		// The tree is built straight from the default value and type, so the default is never run
		// through the parser.
		setTree(fieldID,new AtomValue(getField(fieldID).getDefaultValue(),getField(fieldID).getType()));
	}

	/**
	 * Defaults to false; subclasses that supply field UI definitions return true.
	 */
	public boolean hasFieldsUIDefinition()
	{
		return false;
	}
}
