/*
 * Keeps Java source as its only field, compiles it in memory with the system compiler into a class
 * named LorduiDynamicClass, then loads it and calls its run(Memory). compiledCode caches the
 * compiled class: setValue on CODE and XML loading clear it, so the next run recompiles. When
 * parsed trees are saved, the compiled bytes are appended after the fields, and open() puts them
 * back into the class manager. A project loaded that way runs without recompiling, because
 * compile() returns early on the cache. saveField and readField write the field values directly by
 * type.
 */
package ktm.lordui.data.dataElement.javaObjectsSupport;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Component;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.ToolProvider;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.dynamicJavaCode.CharSequenceJavaFileObject;
import ktm.lordui.nativeOperations.dynamicJavaCode.DummyJavaFileManager;
import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicClassPrototype;
import ktm.lordui.nativeOperations.dynamicJavaCode.LordUIDynamicClassManager;
import ktm.lordui.nativeOperations.dynamicJavaCode.LordUIJavaClassObjectStorage;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

public class DynamicJavaCodeElement extends DataElementGeneric
{
	public static final int CODE = 0;

	/**
	 * The default source shows the required shape: a public class named DYNAMIC_CLASS_NAME that
	 * extends DynamicClassPrototype and implements run(Memory), because run() loads the class by
	 * exactly that name.
	 */
	private static final DataElementFieldDefinition code = new DataElementFieldDefinition("Code", ObjectType.String,
			"import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicClassPrototype;\n" +
			"import ktm.lordui.data.Memory;\n" +
			"import javax.swing.JOptionPane;\n" +
			"\n" +
			"public class LorduiDynamicClass extends DynamicClassPrototype {\n" +
				"\tpublic void run(Memory state) {\n" +
					"\t\tJOptionPane.showMessageDialog(null, \"Hello world!!!\");\n" +
				"\t}\n" +
			"}");

	public final static String DYNAMIC_CLASS_NAME = "LorduiDynamicClass";
	
	/**
	 * Holds the compiled class and supplies the class loader used by run(); it is created by
	 * compile(), open() or run().
	 */
	private LordUIDynamicClassManager fileManager;
	
	/**
	 * Null means the source must be compiled again before it can run.
	 */
	private LordUIJavaClassObjectStorage compiledCode;

	@Override
	public int getFieldsCount()
	{
		return 1;
	}

	/**
	 * Clearing the cache when CODE changes makes an edited source recompile instead of running
	 * stale bytes.
	 */
	@Override
	public void setValue(int id, Object value)
	{
		super.setValue(id, value);
		
		if(id == CODE)
			compiledCode = null;
	}

	@Override
	public DataElementFieldDefinition getField(int no)
	{
		switch (no)
		{
			case CODE:
				return code;
			default:
				throw new RuntimeException(no + "");
		}
	}

	@Override
	public DataElementType getType()
	{
		return DataElementType.JavaDynamicCode;
	}

	@Override
	public void run(Player player, Memory memory)
	{
		// The main panel serves only as the owner of the compile-error dialog; a null panel is
		// passed through as null.
		Object obj = memory.getAutoclickerData().getMainPanel();
		
		Component main = (obj == null) ? null : (Component)obj;
		
		// compile if necessary
		if(!compile(main, memory))
			throw new RuntimeException(LangSupportEngine.canNotCompileJavaCode());

		if(fileManager == null)
		{
			JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
			
			// With no system compiler, a DummyJavaFileManager backs the class manager.
			if(compiler == null)
				fileManager = new LordUIDynamicClassManager(new DummyJavaFileManager());
			else
				fileManager = new LordUIDynamicClassManager(compiler.getStandardFileManager(null, null, null));
		}
		
		try 
		{
			// newInstance needs a public no-argument constructor. A missing class, a failed cast
			// or an exception from the script's run is printed, then rethrown wrapped in a
			// RuntimeException.
			Class<?> c = fileManager.getClassLoader(null).loadClass(DYNAMIC_CLASS_NAME);
			
			DynamicClassPrototype instance = (DynamicClassPrototype) c.newInstance();
			
			instance.run(memory);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns true at once when a cached class exists. It returns false when no system compiler is
	 * available, or when compilation fails, in which case the compiler output is shown in a dialog
	 * owned by messageOwner.
	 */
	public boolean compile(Component messageOwner, Memory memory)
	{
		if(compiledCode != null)
			// already compiled
			return true;
		
		String code = getValue(CODE).toString();
		
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		
		if(compiler == null)
			// can not compile code (Java compiler is missing)
			return false;
		
		// A fresh manager is built for each compile, so the class it holds afterwards is the one
		// just compiled.
		fileManager = new LordUIDynamicClassManager(compiler.getStandardFileManager(null, null, null));
		
		List<JavaFileObject> jfiles = new ArrayList<JavaFileObject>();
		jfiles.add(new CharSequenceJavaFileObject(DYNAMIC_CLASS_NAME, code));

		CharArrayWriter errWriter = new CharArrayWriter();
		
		// errWriter gathers the compiler's messages; options, annotation classes and diagnostic
		// listener are all left null.
		JavaCompiler.CompilationTask ct = compiler.getTask(errWriter, fileManager, null, null, null, jfiles);

		// compile code
		if(!ct.call())
		{
			// can not compile
			JOptionPane.showMessageDialog(messageOwner, errWriter.toString());
			return false;
		}

		compiledCode = fileManager.getCompiledClass();

		return true;
	}
	
	@Override
	public void save(SaveByteBuffer sbb) throws IOException
	{
		super.save(sbb);
		
		// The compiled bytes follow the regular fields as an int length and then the raw bytes;
		// open() must read them back in the same order. compile(null, null) shows any error dialog
		// without an owner, and a failure aborts the save with an IOException.
		if(((SaveByteBufferLordui)sbb).isSaveParsedTree())
		{
			if(!compile(null, null))
				throw new IOException(LangSupportEngine.canNotCompileJavaCode());
			
			sbb.saveInt(compiledCode.getBytes().length);
			sbb.saveByte(compiledCode.getBytes());
		}
	}
	
	@Override
	public void open(OpenByteBuffer obb) throws IOException
	{
		super.open(obb);

		// Reads back the block written by save(): an int length, then that many bytes, stored as
		// the cached class.
		if(((OpenByteBufferLordui)obb).isParsedExpressionsStored())
		{
			compiledCode = new LordUIJavaClassObjectStorage(DynamicJavaCodeElement.DYNAMIC_CLASS_NAME, JavaFileObject.Kind.CLASS);
			byte[] bytes = new byte[obb.readInt()];
			obb.readByte(bytes);
			compiledCode.setData(bytes);
			
			// set the compiled class to the file manager
			if(fileManager == null)
			{
				JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
				
				if(compiler == null)
					fileManager = new LordUIDynamicClassManager(new DummyJavaFileManager());
				else
					fileManager = new LordUIDynamicClassManager(compiler.getStandardFileManager(null, null, null));
			}
			
			if(fileManager != null)
				fileManager.setCompiledClass(compiledCode);
		}
	}
	
	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException
	{
		super.loadFromXML(deFlag, io);
		
		// XML supplies only the source, so the cache is dropped to force a recompile on the next
		// run.
		compiledCode = null;
	}
	
	@Override
	public int[] getRequiredNativeElements()
	{
		return new int[]
		{
			0x6a
		};
	}
	
	/**
	 * Writes the plain field value for each type: String and Expression as strings, Integer as
	 * int, Boolean as bool. Any other type throws.
	 */
	@Override
	protected void saveField(SaveByteBuffer sbb, int fieldID, ObjectType type, boolean mayBeExpression) throws IOException
	{
		switch(type)
		{
			case String:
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
	}
	
	/**
	 * Mirror of saveField: reads the same types in the same encoding and stores each value through
	 * setValue.
	 */
	@Override
	protected void readField(OpenByteBufferLordui obb, int fieldID, ObjectType type, boolean mayBeExpression) throws IOException
	{
		switch(type)
		{
			case String:
			case Expression:
				setValue(fieldID, obb.readString());
				break;
			case Integer:
				setValue(fieldID, obb.readInt());
				break;
			case Boolean:
				setValue(fieldID, obb.readBool());
				break;
			default:
				throw new RuntimeException(type.name());
		}
	}
}
