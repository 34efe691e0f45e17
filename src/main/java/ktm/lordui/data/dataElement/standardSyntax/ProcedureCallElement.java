package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProcedureCallParams;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;

import elteMex.xml.FlagaXML;

/**
 * Common state for elements that call a procedure: call parameters, a repeat-count expression, one
 * expression per argument and the player that runs the call. Each expression keeps a parsed tree
 * that is null until first needed.
 */
public abstract class ProcedureCallElement extends DataElement {
	
	/**
	 * Presumably a tag value for the call type; its meaning is not set in this class.
	 */
	public static final int CALL_TYPE_STANDARD = 678;
	
	private ProcedureCallParams params;
	private String repeatTimesExpression;
	private AbstractTreeElement repeatTimesTree;
	private String[] argumentExpressions;
	private AbstractTreeElement[] argumentTrees;
	private String playerName;
	
	protected ProcedureCallElement() {
		init();
	}
	
	/**
	 * Defaults: no arguments, no start delay, repeat once, player "Default".
	 */
	protected void init() {
		argumentExpressions = new String[0];
		argumentTrees = new AbstractTreeElement[0];
		params = new ProcedureCallParams();
		params.setSleepBeforeStart(0);
		repeatTimesExpression = "1";
		playerName = "Default";
	}
	
	public abstract String procedureFullName();
	
	/**
	 * Appends an empty argument with no parsed tree; both arrays always stay the same length.
	 */
	public void addArgument() {
		String[] newExp = new String[argumentExpressions.length+1];
		AbstractTreeElement[] newArgumentTrees = new AbstractTreeElement[argumentExpressions.length+1];
		for (int i = 0; i < argumentExpressions.length; i++) {
			newExp[i] = argumentExpressions[i];
			newArgumentTrees[i] = argumentTrees[i];
		}
		newExp[newExp.length-1] = "";
		newArgumentTrees[newExp.length-1] = null;
		argumentExpressions = newExp;
		argumentTrees = newArgumentTrees;
	}
	
	/**
	 * argumentNo must be in range; with no arguments the new array size is -1 and Java throws
	 * NegativeArraySizeException.
	 */
	public void removeArgument(int argumentNo) {
		String[] newExp = new String[argumentExpressions.length-1];
		AbstractTreeElement[] newArgumentTrees = new AbstractTreeElement[argumentExpressions.length-1];
		for (int i = 0; i < argumentNo; i++) {
			newExp[i] = argumentExpressions[i];
			newArgumentTrees[i] = argumentTrees[i];
		}
		for (int i = argumentNo+1; i < argumentExpressions.length; i++) {
			newExp[i-1] = argumentExpressions[i];
			newArgumentTrees[i-1] = argumentTrees[i];
		}
		argumentExpressions = newExp;
		argumentTrees = newArgumentTrees;
	}

	/* (non-Javadoc)
	 * @see ktm.lordui.data.dataElement.generic.DataElement#save(io.SaveByteBuffer)
	 */
	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		params.save(sbb);
		
		sbb.saveString(repeatTimesExpression);
		// Trees are written only when the buffer asks for them, each preceded by its node type so
		// open() can create the right class; getRepeatTree and getExpressionTree parse any tree
		// not yet built.
		if (((SaveByteBufferLordui)sbb).isSaveParsedTree()) {
			sbb.saveInt(getRepeatTree().getNodeType());
			getRepeatTree().save(sbb);
		}
		sbb.saveInt(argumentExpressions.length);
		for (int i = 0; i < argumentExpressions.length; i++) {
			sbb.saveString(argumentExpressions[i]);
			if (((SaveByteBufferLordui)sbb).isSaveParsedTree()) {
				sbb.saveInt(getExpressionTree(i).getNodeType());
				getExpressionTree(i).save(sbb);
			}
		}
		sbb.saveString(playerName);
	}

	/* (non-Javadoc)
	 * @see ktm.lordui.data.dataElement.generic.DataElement#open(io.OpenByteBuffer)
	 */
	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// Fields are read in the same order save() writes them; older versions are branched on so
		// each one's byte layout is consumed exactly.
		params.open(obb);
		
		// Two strings present only before 1.0.12 are read and discarded.
		if (obb.fileVersion().olderThan(1, 0, 12)) {
			obb.readString();
			obb.readString();
		}
		if (obb.fileVersion().olderThan(1, 0, 11) && !obb.fileVersion().olderThan(1, 0, 1))
			obb.readInt();
		// Before 1.0.12 the repeat count was a plain int (from 1.0.4) or absent (then 1); from
		// 1.0.12 it is an expression string.
		if (obb.fileVersion().olderThan(1, 0, 12)) {
			if (!obb.fileVersion().olderThan(1, 0, 4))
				repeatTimesExpression = obb.readInt()+"";
			else
				repeatTimesExpression = "1";
		}
		else {
			repeatTimesExpression = obb.readString();
		}
		// Stored trees exist only from 1.2.6 and only when the file was saved with parsed
		// expressions; otherwise they are parsed on demand.
		if (!obb.fileVersion().olderThan(1, 2, 6) && ((OpenByteBufferLordui)obb).isParsedExpressionsStored()) {
			repeatTimesTree = AbstractTreeElement.createTreeElement(obb.readInt());
			repeatTimesTree.load((OpenByteBufferLordui) obb);
		}
		else repeatTimesTree = null;
		
		// Files from 1.0.6 to before 1.0.12 held constants here; they are read only to skip their
		// bytes.
		if (obb.fileVersion().olderThan(1, 0, 12) && !obb.fileVersion().olderThan(1, 0, 6)) {
			int n = obb.readInt();
			for (int i = 0; i < n; i++) {
				ClickerObjectInterface co = ConstantsTree.createConstant(obb);
				co.load((OpenByteBufferLordui)obb);
			}
		}
		
		// Files before 1.0.12 keep whatever arguments init() set, normally none.
		if (!obb.fileVersion().olderThan(1, 0, 12)) {
			argumentExpressions = new String[obb.readInt()];
			argumentTrees = new AbstractTreeElement[argumentExpressions.length];
			for (int i = 0; i < argumentExpressions.length; i++) {
				argumentExpressions[i] = obb.readString();
				if (!obb.fileVersion().olderThan(1, 2, 6) && ((OpenByteBufferLordui)obb).isParsedExpressionsStored()) {
					argumentTrees[i] = AbstractTreeElement.createTreeElement(obb.readInt());
					argumentTrees[i].load((OpenByteBufferLordui) obb);
				} else
					argumentTrees[i] = null;
			}
		}
		
		// The player name was added in 1.2.22.
		if (obb.fileVersion().olderThan(1, 2, 22)) {
			playerName = "Default";
		} else {
			playerName = obb.readString();
		}
	}

	/* (non-Javadoc)
	 * @see ktm.lordui.data.dataElement.generic.DataElement#copyTo(ktm.lordui.data.dataElement.generic.DataElement)
	 */
	@Override
	public void copyTo(DataElement copy) {
		ProcedureCallElement pce = (ProcedureCallElement) copy;
		pce.params = params.copy();
		pce.argumentExpressions = new String[argumentExpressions.length];
		pce.argumentTrees = new AbstractTreeElement[argumentExpressions.length];
		for (int i = 0; i < pce.argumentExpressions.length; i++) {
			pce.argumentExpressions[i] = argumentExpressions[i];
			// getExpressionTree parses any missing tree, so the copy always has all argument trees
			// built.
			pce.argumentTrees[i] = getExpressionTree(i).copy();
		}
		pce.repeatTimesExpression = repeatTimesExpression;
		if (repeatTimesTree != null)
			pce.repeatTimesTree = repeatTimesTree.copy();
		else
			pce.repeatTimesTree = null;
		
		pce.playerName = playerName;
	}

	public ProcedureCallParams params() {
		return params;
	}
	
	public void setParams(ProcedureCallParams params) {
		this.params = params;
	}

	/**
	 * Sets repeat times for this call. The expression will be
	 * checked on run time for each time procedure is executed so
	 * the repeat times can be dynamic (can depend on previous runs).
	 * @param repeatTimes
	 */
	public void setRepeatTimes(String repeatTimes) {
		repeatTimesExpression = repeatTimes;
		repeatTimesTree = null;
	}
	
	/**
	 * Sets repeat times for this call. Additionally,
	 * there is included <code>parsedValue</code> as
	 * a value of <code>repeatTimes</code> already prepared.
	 * The expression will be
	 * checked on run time for each time procedure is executed so
	 * the repeat times can be dynamic (can depend on previous runs).
	 * @param repeatTimes
	 * @param parsedValue
	 */
	public void setRepeatTimes(String repeatTimes, AtomValue parsedValue) {
		repeatTimesExpression = repeatTimes;
		repeatTimesTree = parsedValue;
	}
	
	/**
	 * Returns the repeat times expression
	 * @return the repeat times expression
	 */
	public String getRepeatTimes() {
		return repeatTimesExpression;
	}
	
	/**
	 * Parses lazily and caches; setRepeatTimes(String) clears the cache so a changed expression is
	 * parsed again.
	 */
	public AbstractTreeElement getRepeatTree() {
		if (repeatTimesTree == null)
			repeatTimesTree = Parsing.getInstance().createTree(getRepeatTimes());
		return repeatTimesTree;
	}

	/**
	 * Sets string expression for given argument
	 * for calling procedure. It also prepares
	 * AtomValue parsed value for given String expression
	 * so the run-time calculation is faster.
	 * @param expNo
	 * @param stringValue
	 */
	public void setArgumentStringExpression(int expNo, String stringValue) {
		argumentTrees[expNo] = new AtomValue(stringValue, ObjectType.String);
		// The value is wrapped in double quotes with no escaping, so a quote inside stringValue
		// gives a text that parses differently from the stored tree.
		argumentExpressions[expNo] = "\""+stringValue+"\"";
	}
	
	/**
	 * Sets expression for given argument
	 * for calling procedure from an already
	 * parsed AtomValue, so the run-time calculation is faster.
	 * @param expNo
	 * @param value
	 */
	public void setArgumentExpression(int expNo, AtomValue value) {
		argumentTrees[expNo] = value;
		argumentExpressions[expNo] = value.toString();
	}
	
	/**
	 * Sets string expression for given argument
	 * for calling procedure. The tree element for it
	 * is parsed later, when first needed.
	 * @param expNo
	 * @param value
	 */
	public void setArgumentExpression(int expNo, String value) {
		argumentTrees[expNo] = null;
		argumentExpressions[expNo] = value;
	}

	/**
	 * Returns the expression of argumentNo
	 * argument
	 * @param expNo
	 * @return the argument expression
	 */
	public String getArgumentExpression(int expNo) {
		return argumentExpressions[expNo];
	}
	
	/**
	 * @return the number of arguments this procedure call should include
	 */
	public int getArgumentsCount() {
		return argumentExpressions.length;
	}

	/**
	 * Returns the tree element for given argument expression
	 * (if not parsed, parses it)
	 * @param expNo
	 * @return the tree element of the argument expression
	 */
	public AbstractTreeElement getExpressionTree(int expNo) {
		if (argumentTrees[expNo] == null)
			argumentTrees[expNo] = Parsing.getInstance().createTree(getArgumentExpression(expNo));
		return argumentTrees[expNo];
	}

	/**
	 * This method modifies the argument list
	 * so that it is consistent with the given procedure.
	 * @param procedure
	 * @param memory 
	 * @return <code>TRUE</code> if any change has been made
	 */
	public boolean adjustArgumentsToProcedure(Procedure procedure, Memory memory) {
		// Resizes the arguments to the procedure's declared count, keeping the leading ones; then
		// clears any argument whose value, computed with memory, has a type other than the
		// declared one. A null procedure changes nothing.
		boolean madeAnyChange = false;
		if (procedure == null) return false;
		int newExprLength = procedure == null ? 0 : procedure.getArgumentDifinitionNo();
		if (newExprLength != argumentExpressions.length) {
			String[] newExp = new String[newExprLength];
			AbstractTreeElement[] newArgumentTrees = new AbstractTreeElement[newExprLength];
			for (int i = 0; i < Math.min(newExp.length, argumentExpressions.length); i++) {
				newExp[i] = argumentExpressions[i];
				newArgumentTrees[i] = argumentTrees[i] == null ? null : argumentTrees[i].copy();
			}
			for (int i = Math.min(newExp.length, argumentExpressions.length); i < newExp.length; i++) {
				newExp[i] = "";
				newArgumentTrees[i] = null;
			}
			argumentExpressions = newExp;
			argumentTrees = newArgumentTrees;
			madeAnyChange = true;
		}
		
		if (procedure == null || memory == null) 
			return madeAnyChange;
		
		for (int i = 0; i < procedure.getArgumentDifinitionNo(); i++) {
			if (argumentExpressions[i] == null) {
				argumentExpressions[i] = "";
				argumentTrees[i] = null;
				madeAnyChange = true;
			} else {
				ClickerObject co = null;
				// A failing evaluation is only printed; the argument is kept, since co stays null.
				try {co = Parsing.getInstance().calculateClickerObject(argumentExpressions[i], memory);}
				catch (Exception e) {e.printStackTrace();}
				if (co != null && co.getType() != null && co.getType() != procedure.getArgumentDefinition(i).getType()) {
					argumentExpressions[i] = "";
					argumentTrees[i] = null;
					madeAnyChange = true;
				}
			}
		}
		return madeAnyChange;
	}

	public abstract Procedure getProcedure(AutoclickerData autoclickerData);

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
		params.saveAsXML(out);
		
		// A repeat count of "1" is left out, and loadFromXML reads a missing value back as "1".
		if (repeatTimesExpression.equals("1") == false)
			out.saveValue("RepeatTimesExpression", repeatTimesExpression);
		out.saveValue("PlayerName", playerName);
		if (argumentExpressions != null && argumentExpressions.length > 0) {
			out.openFlag("ArgumentExpressions");
			for (int i = 0; i < argumentExpressions.length; i++)
				out.saveValue("ArgumentExpression", argumentExpressions[i]);
			out.closeFlag("ArgumentExpressions");
		}
			
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
		params.loadFromXML(deFlag.getSubflag("ProcedureCallParameters", false));
		
		FlagaXML repeatTimesFlag = deFlag.getSubflag("RepeatTimesExpression", false);
		if (repeatTimesFlag == null)
			repeatTimesExpression = "1";
		else 
			repeatTimesExpression = repeatTimesFlag.caption();
		
		FlagaXML playerNameFlag = deFlag.getSubflag("PlayerName", false);
		if (playerNameFlag == null)
			playerName = "Default";
		else 
			playerName = playerNameFlag.caption();
		
		FlagaXML args = deFlag.getSubflag("ArgumentExpressions", false);
		if (args != null) {
			argumentExpressions = new String[args.getSubFlags().size()];
			argumentTrees = new AbstractTreeElement[argumentExpressions.length];
			for (int i = 0; i < args.getSubFlags().size(); i++) {
				argumentExpressions[i] = ((FlagaXML) args.getSubFlags().get(i)).caption();
				argumentTrees[i] = null;
			}
		}
		else {
			argumentExpressions = new String[0];
			argumentTrees = new AbstractTreeElement[0];
		}
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

}
