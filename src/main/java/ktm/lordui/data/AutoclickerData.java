/*
 * Holds one project's state: the procedure tree, the constants tree, shortcuts, the player
 * manager, native element and image helpers, engine settings and the loaded extensions. The
 * constructor builds every part with a back reference to this object, then discovers extensions.
 * save writes the project as a fixed sequence of fields, and the private open reads the same
 * sequence back, with version checks for older files. Opening replaces the procedure tree but
 * merges it with the procedures that were loaded before, asking the user or following a preset
 * policy on name collisions. debug walks the whole project and returns diagnostic messages without
 * changing it.
 */
package ktm.lordui.data;

import io.OpenByteBuffer;
import io.OpenByteBufferFile;
import io.OpenByteBufferFromByteArray;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import ktm.lordui.Extension;
import ktm.lordui.Logging;
import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.image.ScreenShotElement;
import ktm.lordui.data.debug.DebugDeclaration;
import ktm.lordui.data.debug.DebugDeclarationType;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.shortcuts.Shortcuts;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;
import ktm.lordui.nativeOperations.compatibility.NativeElementsManager;
import ktm.lordui.player.PlayerManager;

import elteMex.Version;

public class AutoclickerData {
	
	/**
	 * Newest file format this code reads; open refuses any file whose stored version is newer than
	 * this, and files older than it go through the version checks in the private open.
	 */
	public static final Version fileVersion=new Version(1, 2, 48);
	public static final Version ClickerVersion = new Version(3, 0, 7);
	

	/**
	 * Static and mutable, so one value is shared by every instance; isDebugMode reads it.
	 */
	public static boolean debugMode = false;
	public static boolean logPlayerManager() {
		return false;
	}
	public static final boolean showRecrodButton = true;
	public static final boolean sortProcedures = true;
	public static boolean XML_ElementsCopyBuffer = true;
	public static final boolean function_definition=true;

	private LorduiProcedures procedures;
	private ConstantsTree constants;
	private boolean stopPlayerWhenPlaylistIsEmpty;
	private List<Extension> extensions;
	private Shortcuts shortcuts;
	private PlayerManager playerManager;
	private NativeElementsManager nativeElements;
	
	private MainPanelLorduiInterface mainPanel;
	
	private ImageOperations imageOperations;
	
	/**
	 * Either the settings passed to the constructor or, when null was passed, a fresh instance
	 * loaded there with saving back to file switched off.
	 */
	private EngineSettings engineSettings;
	public EngineSettings getEngineSettings() {
		return engineSettings;
	}

	public static boolean isDebugMode() {
		return AutoclickerData.debugMode;
	}

	/**
	 * Stops playback before emptying the constants, procedures and shortcuts; mainPanel is
	 * dereferenced without a check, so this needs an instance built with a non-null panel.
	 */
	public void clear() {
		this.getPlayerManager().stopRunning();
		this.constants.clear();
		this.procedures.clear();
		shortcuts.removeAllShortcuts();
		mainPanel.setProjectChangedToFalse();
	}

	public ImageOperations getImageOperations() {
		return imageOperations;
	}

	public NativeElementsManager getNativeElements() {
		return nativeElements;
	}
	
	/**
	 * Window operations may be absent, so they are destroyed only when present; the player is
	 * stopped in every case.
	 */
	public void closingAutoClicker() {
		if(this.nativeElements.getWindowOperations() != null)
			this.nativeElements.getWindowOperations().destroy();
		this.playerManager.stopRunning();	
	}
	
	public boolean stopPlayerWhenPlaylistIsEmpty(){
		return stopPlayerWhenPlaylistIsEmpty;
	}
	
	/**
	 * Gathers simple class names from two sources, deduplicated and in order: lines of every
	 * extensions.list resource, then class files found in the extension package directories. Each
	 * name is loaded from that package and instantiated through a no-argument constructor; any
	 * failure is printed and skipped, so extensions can end up shorter than the name list or
	 * empty.
	 */
	private void initExtensions(){
		extensions = new ArrayList<>();
		List<String> extNames = new LinkedList<>();
		try {
			// every list the context class loader sees: the program's and those of the jars JarLoading added
			Enumeration<URL> lists = Thread.currentThread().getContextClassLoader().getResources("extensions.list"); //$NON-NLS-1$
			while (lists.hasMoreElements()) {
			InputStream is = lists.nextElement().openStream();
		    BufferedReader br = new BufferedReader(new InputStreamReader(is));
		    String ext = null;
		    do{
		    	ext = br.readLine();
		    	if(ext != null && !extNames.contains(ext.trim())){
		    		extNames.add(ext.trim());
		    	}
		    }while(ext != null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        String packageName = "extensions.ktm.autoclicker.declaration"; //$NON-NLS-1$
        String path = packageName.replace('.', '/');
        Enumeration<URL> resources;
        try {
			resources = classLoader.getResources(path);
		} catch (IOException e1) {
			e1.printStackTrace();
			// Returning here leaves extensions empty, which also drops the names already read from
			// the list files.
			return;
		}
        List<File> dirs = new ArrayList<>();
        while (resources.hasMoreElements()) {
            URL resource = resources.nextElement();
            // A URL is treated as a file path; for a package inside a jar it is not a directory,
            // listFiles returns null and the check below skips it.
            dirs.add(new File(resource.getFile()));
        }
        try{
	        for (File directory : dirs) {
	        	File[] files = directory.listFiles();
	        	if(files != null){
	        		for(File file : files){
	        			if(!file.isDirectory()){
	        				// Drops the last six characters, for example "Foo.class" has 9
	        				// characters and 9 - 6 = 3 leaves "Foo".
	        				String name = file.getName().substring(0, file.getName().length() - 6); // without '.class' at the end
	        				if(!extNames.contains(name) && !name.contains("$")){ // class got from package can contains also other stuff and inner classes ('$' must be checked) //$NON-NLS-1$
	        					extNames.add(name);
	        				}
	                    }
	        		}
	        	}
	        }
        }catch(AccessControlException e){
        	// only the extensions from '.list' are used then
        }
		
		ArrayList<Class<?>> classes = new ArrayList<>();
		// Names are taken from the head, so list entries load before names found in directories.
		while(!extNames.isEmpty()){
			try {
				classes.add(Class.forName(packageName + "." + extNames.remove(0), true, classLoader));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	   
		Extension extension;
		for(int i = 0; i < classes.size(); ++i){
			try {
				// A class that is not an Extension throws ClassCastException here, which the catch
				// prints before moving on to the next class.
				extension = (Extension) classes.get(i).newInstance();
				extensions.add(extension);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The parts are created in this order and each receives this object; extensions stays null
	 * until the last call, so getExtensionCount or createDataElementFromExtension would throw if a
	 * part used them during construction.
	 */
	public AutoclickerData(boolean stopPlayerWhenPlaylistIsEmpty, MainPanelLorduiInterface mainPanel, EngineSettings engineSettings){
		this.stopPlayerWhenPlaylistIsEmpty = stopPlayerWhenPlaylistIsEmpty;
		this.mainPanel=mainPanel;
		this.engineSettings = engineSettings;
		if(engineSettings == null){
			this.engineSettings = new EngineSettings();
			// mainPanel may be null here, in which case settings load with no message owner.
			this.engineSettings.load(mainPanel == null ? null : mainPanel.getMessageOwner());
			this.engineSettings.setSaveSettingsToFile(false);
		}
		Logging.setLorduiData(this);
		this.shortcuts = new Shortcuts(this);
		this.imageOperations = new ImageOperations();
		this.procedures = new LorduiProcedures(this);
		this.constants = new ConstantsTree(this);
		this.nativeElements = new NativeElementsManager(this);
		this.playerManager = new PlayerManager(this);
		this.initExtensions();
	}
	
	public static boolean showRemoteOptions(){
		return false;
	}
	
	public MainPanelLorduiInterface getMainPanel() {
		return mainPanel;
	}

	/**
	 * Only procedures and top-level constants count; shortcuts and custom objects do not make the
	 * project non-empty.
	 */
	public boolean isEmpty(){
		if(this.getProcedures().getProceduresCount() > 0 || this.getConstants().getRoot().getSize() > 0)
			return false;
		return true;
	}

	public PlayerManager getPlayerManager() {
		return this.playerManager;
	}

	/**
	 * Writes, in order: the parsed-tree flag, the element count, then name, procedure flag and
	 * payload for each element, then constants, shortcuts and custom objects; the private open
	 * reads exactly this order.
	 */
	public void save(SaveByteBufferLordui sbb) throws IOException{
		sbb.saveBool(sbb.isSaveParsedTree());
		List<PackageElement> filteredPEList = new ArrayList<>();
		for(int i = 0; i < this.procedures.getSize(); ++i){
			PackageElement pe = (PackageElement) this.procedures.getChild(this.procedures, i);
			// savePackageElement decides which elements are written, and the count is written only
			// after filtering so it matches the entries that follow.
			if(sbb.savePackageElement(pe)){
				filteredPEList.add(pe);
			}
		}
		
		sbb.saveInt(filteredPEList.size());
		
		for(int i = 0; i < filteredPEList.size(); ++i){
			sbb.saveString(filteredPEList.get(i).getFullName());
			sbb.saveBool(filteredPEList.get(i).isProcedure());
			filteredPEList.get(i).save(sbb);
		}
		
		this.getConstants().save(sbb);
		this.getShortcuts().save(sbb);
		
		// custom objects
		String[] keys = sbb.getCustomObjectKeys();
		// Each custom object is stored as key, byte length and raw bytes, which the open side
		// reads back with a length check.
		sbb.saveInt(keys.length);
		for(int i = 0; i < keys.length; ++i){
			sbb.saveString(keys[i]);
			byte[] obj = sbb.getCustomObect(keys[i]);
			sbb.saveInt(obj.length);
			sbb.saveByte(obj);
		}
	}
	
	/**
	 * A null collision policy leaves the buffer's default, so the user is asked about each
	 * colliding procedure.
	 */
	public OpenByteBufferLordui open(InputStream openStream, Component messageOwner) throws IOException{
		return open(openStream, null, messageOwner);
	}
	
	public OpenByteBufferLordui open(InputStream openStream, Boolean overwriteOnCollisions, Component messageOwner) throws IOException{
		// Builds the full byte array by growing it on every read; for 2500 bytes the reads return
		// 1024, 1024 and 452, and the array grows to 1024, 2048 and then 2500.
		BufferedInputStream bis = new BufferedInputStream(openStream); // the whole data has to be read in one step
        byte[] data = new byte[1024];
        byte[] inData = new byte[0];
        
        int n = -1;
        while ( (n = bis.read(data)) >= 0) {
            byte[] tmp = new byte[inData.length + n];
            for(int i = 0; i < inData.length; ++i){
            	tmp[i] = inData[i];
            }
            for(int i = 0; i < n; ++i){
            	tmp[inData.length + i] = data[i];
            }
            inData = tmp;
        }
        
        OpenByteBuffer obb = new OpenByteBufferFromByteArray(inData, 2);
        
        String header = obb.readString();
        // The first string must equal the literal marker, otherwise an IOException reports the
        // header that was found.
        if("wersja".compareTo(header)!=0){ //$NON-NLS-1$
			throw new IOException(new StringBuilder("Wrong format: ").append(header).toString()); //$NON-NLS-1$
		}
		((OpenByteBufferFromByteArray)obb).readVersion(obb, 3);
		OpenByteBufferLordui obbLui = new OpenByteBufferLordui(obb, this);
		// true overwrites every colliding constant and procedure, false keeps the existing ones,
		// and null sets neither policy.
		if(overwriteOnCollisions != null){
			if(overwriteOnCollisions){
				obbLui.setOverwriteAllConstants();
				obbLui.setOverwriteAllProcedures();
			}else{
				obbLui.setSkipRedundantConstants();
				obbLui.setSkipRedundantProcedures();
			}
		}
        this.open(obbLui, messageOwner);
        return obbLui;
	}
	
	public OpenByteBufferLordui open(File selectedFile, Component messageOwner) throws IOException{
		return open(selectedFile, null, messageOwner);
	}
	
	/**
	 * Same steps as the stream variant, but reads straight from the file, and a bad header gives a
	 * message without the header text.
	 */
	public OpenByteBufferLordui open(File selectedFile, Boolean overwriteOnCollisions, Component messageOwner) throws IOException{
		OpenByteBuffer obb = new OpenByteBufferFile();
		((OpenByteBufferFile)obb).init(selectedFile);
		if("wersja".compareTo(obb.readString())!=0) //$NON-NLS-1$
			throw new IOException("Wrong format");
		((OpenByteBufferFile)obb).readVersion(obb, 3);
		OpenByteBufferLordui obbLui = new OpenByteBufferLordui(obb, this);
		if(overwriteOnCollisions != null){
			if(overwriteOnCollisions){
				obbLui.setOverwriteAllConstants();
				obbLui.setOverwriteAllProcedures();
			}else{
				obbLui.setSkipRedundantConstants();
				obbLui.setSkipRedundantProcedures();
			}
		}
        this.open(obbLui, messageOwner);
        return obbLui;
	}
	
	/**
	 * Reads must mirror save field by field; each version check skips or adds a field that older
	 * formats lack.
	 */
	private void open(OpenByteBufferLordui obb, Component messageOwner) throws IOException{
		// A newer file only shows a message and reads nothing, while the public callers still
		// return the buffer.
		if(fileVersion.olderThan(obb.fileVersion())){
			JOptionPane.showMessageDialog(messageOwner,LangSupportEngine.DownloadNewerFileToOpen());
			return;
		}
		// Files before 1.2.5 store no parse flag, so stored expressions are not treated as parsed.
		if(obb.fileVersion().olderThan(1, 2, 5)){
			obb.setParseExpressionsStored(false);
		}else{
			obb.setParseExpressionsStored(obb.readBool());
		}
		
		// Files before 1.2.9 begin with a list of data elements; each is created and opened to
		// consume its bytes, and no instance is kept here.
		if(obb.fileVersion().olderThan(1, 2, 9)){
			int n = obb.readInt();
			for(int i = 0; i < n; ++i){
				DataElementType elementType = DataElementType.getFromInt(obb.readInt());
				elementType.createInstance(this).open(obb);
			}
		}
		// Snapshot of the currently loaded procedures, taken before clearing; it is used both to
		// roll back on failure and to merge afterwards.
		List<Procedure> prevProcList = new LinkedList<>();
		procedures.getRoot().addProceduresToList(prevProcList);
		
		procedures.clear();
		try {
		int n = obb.readInt();
		for (int i = 0; i < n; i++) {
			String procName = obb.readString();
			PackageElement pe = null;
			if(obb.fileVersion().olderThan(1, 0, 10)){
				pe = new Procedure(procName, this);
			}else{
				// The stored flag is true for a procedure and false for a package, matching
				// isProcedure in save.
				pe = !obb.readBool() ? new Package(procName, this) : new Procedure(procName, this);
			}
			this.procedures.addElement(pe);
			pe.open(obb);
		}
		} catch (IOException | RuntimeException e) {
			procedures.clear();
			for (Procedure prevProc : prevProcList) {
				this.procedures.addPackageElement(prevProc);
			}
			this.procedures.refreshKeys();
			this.procedures.treeStructureChanged();
			throw e;
		}
		// Previous procedures missing from the file are re-added; on a name clash the file's
		// version stays under overwrite-all, the previous one returns under skip, and otherwise
		// the user is asked.
		while(!prevProcList.isEmpty()){
			Procedure prevProc = prevProcList.remove(0);
			if(procedures.getProcedure(prevProc.getFullName()) == null){
				this.procedures.addPackageElement(prevProc);
			}else{
				if(!obb.overwriteAllProcedures()){
					if(obb.skipReduntantProcedures()){
						this.procedures.removeElement(prevProc.getFullName());
						this.procedures.addPackageElement(prevProc);
					}else{
						Object[] answers = new Object[] { LangSupportEngine.overwriteOnce(), LangSupportEngine.dontOverwrite(), LangSupportEngine.overwriteAll(), LangSupportEngine.dontOverwriteAny() };
						int res = JOptionPane.showOptionDialog(messageOwner, new StringBuilder(String.valueOf(LangSupportEngine.doYouWantOverwriteProc())).append(": ").append(prevProc.getFullName()).toString(), new StringBuilder(String.valueOf(LangSupportEngine.overwrite())).append("?").toString(), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, answers, null); //$NON-NLS-1$
						// Answers by index: 0 overwrite once, 1 don't overwrite, 2 overwrite all,
						// 3 don't overwrite any; closing the dialog gives -1 and, like 1 and 3,
						// keeps the previous procedure.
						if(res == 0 || res == 2){
							if(res == 2)
								obb.setOverwriteAllProcedures();
						}else{
							if(res == 3)
								obb.setSkipRedundantProcedures();
							this.procedures.removeElement(prevProc.getFullName());
							this.procedures.addPackageElement(prevProc);
						}
					}
				}
			}
		}
		
		// Keys and tree listeners are refreshed only after the merge, so they see the final set of
		// procedures.
		this.procedures.refreshKeys();
		this.procedures.treeStructureChanged();
		this.constants.open(obb,messageOwner);
		// Shortcuts are stored from 1.0.20 and custom objects from 1.2.33; older files simply end
		// before these fields.
		if(!obb.fileVersion().olderThan(1, 0, 20)){
			this.shortcuts.open(obb);
		}
		if(!obb.fileVersion().olderThan(1, 2, 33)){
			int customObjCount = obb.readInt();
			for(int i = 0; i < customObjCount; ++i){
				String key = obb.readString();
				int length = obb.readInt();
				// A negative length means a corrupt file and is rejected before the array is
				// allocated.
				if(length < 0){
					throw new IOException("Wrong format"); //$NON-NLS-1$
				}
				byte[] data = new byte[length];
				obb.readByte(data);
				obb.setCustomObject(key, data);
			}
		}
		// Deferred jobs run last, after every procedure, constant and custom object has been read.
		obb.executeJobs();
	}
	
	public LorduiProcedures getProcedures() {
		return this.procedures;
	}
	
	/**
	 * Passes the rename to each top-level element; renaming below that level is left to those
	 * elements.
	 */
	public void renamedConstantElement(String prevName, String currentName){
		for(int i = 0; i < this.getProcedures().getSize(); ++i){
			PackageElement pe = (PackageElement)this.getProcedures().getChild(this.getProcedures(), i);
			pe.renamedConstantElement(prevName, currentName);
		}
	}
	
	public ConstantsTree getConstants(){
		return this.constants;
	}

	/**
	 * Collects messages in three passes: a debug walk of every top-level element inside a runtime
	 * scope entered and exited on the root, a parse check of every expression, and a check of the
	 * loading result of each native element the data elements require.
	 */
	public LinkedList<DebugMessage> debug() {
	    final LinkedList<DebugMessage> debugMsgs = new LinkedList<>();
	    final DebugRuntime debugTime = new DebugRuntime(this);
		debugTime.enterObject(this.getProcedures().getRoot());
		
		for(int i = 0; i < this.getProcedures().getSize(); ++i){
			PackageElement pe = null;
			try{
				pe = (PackageElement)this.getProcedures().getChild(this.getProcedures().getRoot(), i);
				pe.debug(debugTime, debugMsgs);
			}catch(Exception e){
				// A failure in one element becomes a message and the loop continues; the path is
				// null when the element could not be fetched.
				debugMsgs.add(new DebugMessage(pe == null ? null : this.getProcedures().getPathTo(pe, true), e.getLocalizedMessage()));
			}
		}
		debugTime.exitObject(this.getProcedures().getRoot());
		
		this.getProcedures().performExpressionOperation(new ExpressionOperation() {
			@SuppressWarnings("synthetic-access")
			@Override
			public String performExpressionOperation(String expression, LinkedList<Object> path, DataElement curElement) {
				// Screenshot elements declare a rectangle under one of their strings, and their
				// area expression is reported when its computed type is known but is not a
				// rectangle.
				if(curElement.getType() == DataElementType.ScreenShot){
					debugTime.putElement(debugMsgs, ((ScreenShotElement)curElement).getString(2), new DebugDeclaration(ObjectType.Rectangle, DebugDeclarationType.DataElement));
					ObjectType t = Parsing.getInstance().calculateType(((ScreenShotElement)curElement).getAreaExpression(), true, AutoclickerData.this);
					if(t != null && t != ObjectType.Rectangle){
						// The element is appended only while the message is built and then
						// removed, so the shared path returns unchanged to the walk.
						path.add(curElement);
						debugMsgs.add((new DebugMessage(path.toArray(), LangSupportEngine.nonAreaExpression(((ScreenShotElement)curElement).getAreaExpression()))));
						path.remove(curElement);
					}
				}
				Parsing p = Parsing.getInstance();
				try {
					// A null tree reports the expression itself, while an exception reports the
					// parser's own error text.
					if(p.createTree(expression) == null){
						path.add(curElement);
						debugMsgs.add((new DebugMessage(path.toArray(), expression)));
						path.remove(curElement);
					}
				} catch (Exception e) {
					path.add(curElement);
					debugMsgs.add((new DebugMessage(path.toArray(), p.getParsingError())));
					path.remove(curElement);
				}
				// Returning the expression unchanged makes this pass read-only.
				return expression;
			}
		});
		// A set, so a native element key required by several data elements is checked once.
		final Set<Integer> nativeObjects = new HashSet<>();
		this.getProcedures().performOperationOnDataElements(new DataElementOperation() {
			@Override
			public void performOperation(String fullDataElementPath, Object object) {
				if(object instanceof DataElement){
					int[] nativeObj = ((DataElement)object).getRequiredNativeElements();
					if(nativeObj == null) return;
					for(int i = 0; i < nativeObj.length; ++i){
						nativeObjects.add(nativeObj[i]);
					}
				}
			}
		});
		for(int key : nativeObjects){
			CompatibilityResult res = this.getNativeElements().getLoadingResult(key);
			// A key with no recorded loading result is reported as unknown and not examined
			// further.
			if(res == null){
				debugMsgs.add(new DebugMessage(this, LangSupportEngine.unknownNativeElementKey() + ": " + key));
				continue;
			}
			
			// 100 = loaded without problems, 102 = error message
			if(res.getResult() != 100){
				for(int msgIndex = 0; msgIndex < res.getMsgCount(); ++msgIndex){
					String s = (res.getMsgType(msgIndex) == 102 ? LangSupportEngine.errorBigCase() : LangSupportEngine.warning()) + ": "; //$NON-NLS-1$
					debugMsgs.add(new DebugMessage(this, s + res.getMsg(msgIndex)));
				}
			}
		}
		return debugMsgs;
	}

	public int getExtensionCount() {
		return extensions.size();
	}
	
	public Extension getExtension(int i){
		return extensions.get(i);
	}

	public Shortcuts getShortcuts() {
		return shortcuts;
	}

	/**
	 * Extensions are asked in load order and the first non-null element wins; null means no
	 * extension knows the name.
	 */
	public DataElement createDataElementFromExtension(String dataElementName) {
		for(int i = 0; i < this.getExtensionCount(); ++i){
			DataElement de = this.getExtension(i).createDataElement(this, dataElementName);
			if(de != null){
				return de;
			}
		}
		return null;
	}
}
