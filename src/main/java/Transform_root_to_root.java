/*
 * Builds, when the class loads, a fixed table of nine output blocks that map one XML source whose
 * root element is "root" onto an XML target of the same root, and wraps that table in the
 * runtime's Transform contract. A first static initializer records source and target QNames and
 * descriptive properties in the shared TransformInfo. A later one loads the restriction table and
 * then builds the blocks through createTransformBlocks, which chains to createTransformBlocks0.
 * Each field block's populate reads a value from the input transform's blocks (inputBlocks1),
 * formats it with its own FieldFormat, and either sends it to a visitor or stores it under the
 * iteration key. initializeTransform must run before any populate or getDependencies call, because
 * it captures the input's block array and block map that those methods index into.
 */
import com.contivo.mixedruntime.DependencyAnalyzer;
import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.MessageConstants;
import com.contivo.mixedruntime.RuntimeMessageException;
import com.contivo.mixedruntime.TransformInfo;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.BlockBase;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.ForgetfulCache;
import com.contivo.mixedruntime.model.IOType;
import com.contivo.mixedruntime.model.Input;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Restrictions;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.model.ValueOutput;
import com.contivo.mixedruntime.runtime.database.QueryGroupNode;
import com.contivo.mixedruntime.runtime.wrapper.PropertyNames;
import com.contivo.mixedruntime.runtime.wrapper.TransformClassProperties;
import com.contivo.mixedruntime.util.TransformUtil;
import com.contivo.transform.MapTrace;
import com.contivo.transform.MessageInfo;
import com.contivo.transform.Tag;
import com.contivo.util.UnexpectedException;
import com.contivo.util.lang.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class Transform_root_to_root implements Transform, MessageConstants, PropertyNames, TransformClassProperties {
	// initialize input and output blocks
	private static Map<String, Integer> inputBlockMap1; // input
	/**
	 * The input transform's output blocks; populate methods address them by fixed position (1, 2,
	 * 3, 8), so those positions must match the input transform's block order.
	 */
	private static Block[] inputBlocks1; // input
	/**
	 * Maps each output block's xpath to its index in blocks. It starts empty and is filled once,
	 * on the first initializeTransform call that finds it empty; for example
	 * "root|root|SCElem|foo3" maps to 5.
	 */
	private static Map<String, Integer> blockMap = new HashMap<String, Integer>();
	/**
	 * Context handed in through initializeTransform or setContext; each call replaces the previous
	 * one.
	 */
	private Context transformContext;

	// target data of the output blocks
	private DiskBackedMap<CacheKey, Object> dataMap;
		
	/**
	 * One TransformInfo shared by all instances; getProperty and getProperties read from it.
	 */
	private static TransformInfo info = new TransformInfo();

	// input/output QNames definitions
	private static List<QName> sourceQNames = new ArrayList<>();
	/**
	 * These lists are positional: entry 0 describes the single source or target, and numSources
	 * and numTargets below must agree with their lengths.
	 */
	private static List<IOType> sourceTypes = new ArrayList<>();
	private static List<QName> targetQNames = new ArrayList<>();
	private static List<IOType> targetTypes = new ArrayList<>();
	private static List<Boolean> targetRoots = new ArrayList<>();
	private static List<Boolean> targetArrays = new ArrayList<>();

	static { //initialize the QNames and transform infos
		// An empty namespace URI means the root element "root" is matched without a namespace, on
		// both the source side and the target side.
		sourceQNames.add(new QName("", "root"));
		sourceTypes.add(IOType.XML);
		targetQNames.add(new QName("", "root"));
		targetTypes.add(IOType.XML);
		info.setProperty("analystVersion", "6.1.0");
		info.setProperty("community", "Hub Community");
		info.setProperty("organization", "Hub Company");
		info.setProperty("project", "Parent3");
		info.setProperty("mapVersion", "1");
		info.setProperty("transformName", "Transform_root_to_root");
		// One object name per target, in the same order as targetQNames.
		List<Object> targetObjectNames = new ArrayList<Object>();
		targetObjectNames.add("root");
		info.setProperty("targetObjectNames", targetObjectNames);
		info.setProperty("creationTimestamp", "2017-05-30 05:27:22 IST");
		info.setProperty("numSources", 1);
		info.setProperty("numTargets", 1);
		info.setProperty("sourceTypes", sourceTypes);
		info.setProperty("targetTypes", targetTypes);
		info.setProperty("sourceQNames", sourceQNames);
		info.setProperty("targetQNames", targetQNames);
		info.setProperty("targetEncodings", Arrays.asList("UTF-8"));
		// targetRoots and targetArrays hold one flag per target, aligned with targetQNames by
		// index.
		targetRoots.add(true);
		info.setProperty("targetRoots" , targetRoots);
		targetArrays.add(false);
		info.setProperty("targetArrays" , targetArrays);
		info.setProperty("parallelizeTargets", true);
	}
	// initialize restriction
	public static Map<String, String[][]> restrictions = new HashMap<String, String[][]>();
	/**
	 * Returns the static map, which initRestrictions replaces as a whole, so callers holding an
	 * older reference keep the empty map created at declaration.
	 */
	public Map<String, String[][]> getRestrictions() {
		return restrictions;
	}
	/**
	 * Loads the restriction class by name through this class's loader and instantiates it
	 * reflectively. Because it runs from a static initializer, any failure (class not found, wrong
	 * type, failing constructor) is wrapped in the unchecked UnexpectedException and surfaces as
	 * an ExceptionInInitializerError that prevents this class from loading.
	 */
	public static void initRestrictions(){
		try{
			restrictions = ((Restrictions)Transform_root_to_root.class
                    .getClassLoader()
                    .loadClass("T_Restriction_Transform_root_to_root")
                    .newInstance())
                    .getRestrictions();
		}catch(Exception e){
			throw new UnexpectedException(e);
		}
	}

	/**
	 * Builds the root group at index 0 and then delegates the remaining eight blocks to
	 * createTransformBlocks0. Indexes here must match each block's getNumber and every blocks[n]
	 * parent lookup.
	 */
	public static void createTransformBlocks() {
		
		Block block = null;
		
		// root group block
		block = new BlockBase() {
			// Paths are pipe-separated segments; getDepth equals the segment count, so "root|root"
			// gives depth 2 and "root|root|mixedElem|@xsanyattribute" gives depth 4.
			String xPath = "root|root", name = "root";

			@Override
			public void start(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				// Opens the target root group. The only difference from the child groups' calls is
				// the fifth argument, which is false here and true for them.
				TransformUtil.startGroup(this, null, null, false, false, false, false, false, iterationHierarchy,
						traceMap, visitor);
			}

			@Override
			public void end(Output visitor) {
				// Closes the group on the visitor that the matching start call opened it on.
				visitor.end();
			}

			public String getName(){ return name; }
			public String getXpath(){ return xPath; }
			public int getNumber(){ return 0; }
			public int getDepth(){ return 2; }
			// Declares no getParent, unlike every other block here, so it remains the top of the
			// parent chain.
			public boolean isMandatory(){ return true; }
		};
		// Stored at index 0, which is the slot the child groups reference through blocks[0].
		addBlock(block, 0);
		
		createTransformBlocks0();
	}
	
	/**
	 * Creates blocks 1 to 8 in index order. Their getParent methods read the static blocks array
	 * when called rather than at construction, so a parent only has to be stored before getParent
	 * is first invoked.
	 */
	public static void createTransformBlocks0() {
		
		Block block = null;
		
		// root.mixedElem group block
		block = new BlockBase() {
			String xPath = "root|root|mixedElem", name = "mixedElem";

			@Override
			public void start(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				TransformUtil.startGroup(this, null, null, false, true, false, false, false, iterationHierarchy,
						traceMap, visitor);
			}

			@Override
			public void end(Output visitor) {
				visitor.end();
			}

			// Lists the xpath of the attribute field block created next (index 2), linking this
			// group to its wildcard attribute child.
			final String[] attrFields = {
					"root|root|mixedElem|@xsanyattribute"
			};

			public List<String> getAttrFieldPaths() {
				return Arrays.asList(attrFields);
			}

			public String getName(){ return name; }
			public String getXpath(){ return xPath; }
			public int getNumber(){ return 1; }
			public int getDepth(){ return 3; }
			// Resolved on every call from the shared array, so replacing blocks[0] would change
			// this group's parent.
			public Block getParent() { return blocks[0]; }
			public boolean isMandatory(){ return true; }
		};
		addBlock(block, 1);
		
		// root.mixedElem(@xsanyattribute) block
		block = new BlockBase() {
			String xPath = "root|root|mixedElem|@xsanyattribute",
					name = "@xsanyattribute";
			// Formatting rules applied by prepareTargetFieldData in populate; the same constructor
			// values recur in blocks 4, 5 and 7 apart from the first argument.
			FieldFormat format = new FieldFormat(203, 1, 0, -1, 0, false, -1,
					new FieldFormat.ValueLimiters(null, false, null, false),
					new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', false, false), "",
					null, 0, null, false, null, -1, 6, 0, true, null, false);
			// Built lazily by getDependencies and kept for later calls.
			List<DependencyAnalyzer.Dependency> dependencies = null;

			@Override
			public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				// Delegates the per-iteration work to the runtime, declaring this block as an
				// xsanyAttribute field.
				TransformUtil.processField(this, false, true, false, 1, 203, false, false,
						FieldData.FieldType.xsanyAttribute, false, null, false, iterationHierarchy, inputDataMap,
						traceMap, context, visitor);
			}

			// Evaluates input block 2 for the current iteration, formats the value, rewraps it
			// with its attribute name and delimiter, and then outputs or stores it.
			public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, Object hubInputData, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				final ValueOutput outputVal = new ValueOutput();
				
				// The input block's sensitivity flag is forwarded to the formatting step together
				// with the value.
				final Boolean sensitive =
						inputBlocks1[2].isSensitive();
				// Passing outputVal as the visitor captures the input block's value in
				// outputVal.value rather than writing it anywhere.
				inputBlocks1[2].process(iterationHierarchy, context.getInputDataMap(0), context,
						context.getInputTraceMap(0), outputVal);

				final Object inputData = outputVal.value;
				// The same key is used for the stored value, the message key and processBlock,
				// which ties all three to the current iteration.
				final CacheKey key = iterationHierarchy.getKey(this, false);
				CacheKey.MessageKey mk = ParserUtil.convertToMessageKey(key, this.getLogicalRecord(), false);
				// A no-data marker becomes null and a wrapped attribute is unwrapped to its raw
				// value, so formatting always sees a plain value.
				Object targetVal = format.prepareTargetFieldData(context, this.getXpath(), true, true,
						false,
						(ParserUtil.isNoData(inputData)? null: inputData instanceof Context.XSAnyAttributeData? ((Context.XSAnyAttributeData) inputData).value:inputData), mk, false, sensitive);
                
				// Rebuilds the attribute wrapper around the formatted value. When the input value
				// was not already wrapped, for example a plain string "abc", the name defaults to
				// "@xsanyattribute" and the delimiter to "".
				Context.XSAnyAttributeData data = new Context.XSAnyAttributeData();
				data.value = targetVal;
				data.name = outputVal.value instanceof Context.XSAnyAttributeData? ((Context.XSAnyAttributeData) outputVal.value).name : "@xsanyattribute";
				data.delim = outputVal.value instanceof Context.XSAnyAttributeData? ((Context.XSAnyAttributeData) outputVal.value).delim:"";

				targetVal = data;
				// With a visitor the value is emitted directly; without one it is kept in the map
				// that was passed in, under the iteration key, so that dependent blocks can read
				// it.
				if (visitor != null) {
					TransformUtil.outputValue(this, false, true, false, 1, 203, false, false,
							FieldData.FieldType.xsanyAttribute, null, false, targetVal, 
							mk, context, visitor,
							null);
				}
				else {
					inputDataMap.put(key, targetVal);
				}
				
				
				// Runs after both branches, so the block is marked as processed for this key
				// whether the value was emitted or stored.
				context.processBlock(this, key);
			}

			public List<DependencyAnalyzer.Dependency> getDependencies() {
				if(dependencies != null)
					return dependencies;
				// The input path key must be present in inputBlockMap1; if it were missing, get
				// would return null and intValue would throw a NullPointerException.
				dependencies = ListUtil.list(new DependencyAnalyzer.Dependency(inputBlocks1[inputBlockMap1.get("root^2|root|mixedElem|@xsanyattribute").intValue()], DependencyAnalyzer.DependencyType.SOURCE, 0));
				
				return dependencies;
			}

			public FieldFormat getFieldFormat() {
				return format;
			}

			public String getName(){ return name; }
			public String getXpath(){ return xPath; }
			public int getNumber(){ return 2; }
			public String getLogicalRecord() {return "root|root|mixedElem|@xsanyattribute";}
			public int getDepth(){ return 4; }
			public Block getParent() { return blocks[1]; }
			public boolean isMandatory(){ return false; }
		};
		addBlock(block, 2);
		
		// root.SCElem group block
		block = new BlockBase() {
			// Group for SCElem under the root; it carries no data of its own, and blocks 4 and 5
			// hang beneath it.
			String xPath = "root|root|SCElem", name = "SCElem";

			@Override
			public void start(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				TransformUtil.startGroup(this, null, null, false, true, false, false, false, iterationHierarchy,
						traceMap, visitor);
			}

			@Override
			public void end(Output visitor) {
				visitor.end();
			}


			public String getName(){ return name; }
			public String getXpath(){ return xPath; }
			public int getNumber(){ return 3; }
			public int getDepth(){ return 3; }
			public Block getParent() { return blocks[0]; }
			public boolean isMandatory(){ return true; }
		};
		addBlock(block, 3);
		
		// root.SCElem.mixedContent block
		block = new BlockBase() {
			// Mixed-content body of SCElem, filled from input block 3.
			String xPath = "root|root|SCElem|*body", name = "*body";
			FieldFormat format = new FieldFormat(203, 1, 0, -1, 0, false, -1,
					new FieldFormat.ValueLimiters(null, false, null, false),
					new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', false, false), "",
					null, 0, null, false, null, -1, 6, 0, true, null, false);
			List<DependencyAnalyzer.Dependency> dependencies = null;

			@Override
			public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				// Same runtime call as the attribute block, except that the field type is
				// mixedContent and the third flag is true.
				TransformUtil.processField(this, false, true, true, 1, 203, false, false,
						FieldData.FieldType.mixedContent, false, null, false, iterationHierarchy, inputDataMap, traceMap,
						context, visitor);

			}

			// Same flow as block 2 but without the attribute rewrapping, so the formatted value is
			// output or stored as it is.
			public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, Object hubInputData, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				final ValueOutput outputVal = new ValueOutput();
				final Boolean sensitive =
						inputBlocks1[3].isSensitive();
				// Captures input block 3's value for this iteration in outputVal.
				inputBlocks1[3].process(iterationHierarchy, context.getInputDataMap(0), context,
						context.getInputTraceMap(0), outputVal);

				final Object inputData = outputVal.value;
				final CacheKey key = iterationHierarchy.getKey(this, false);
				CacheKey.MessageKey mk = ParserUtil.convertToMessageKey(key, this.getLogicalRecord(), false);
				// The fifth argument is true here, whereas blocks 2, 7 and 8 pass false.
				Object targetVal = format.prepareTargetFieldData(context, this.getXpath(), true, true,
						true,
						(ParserUtil.isNoData(inputData)? null: inputData instanceof Context.XSAnyAttributeData? ((Context.XSAnyAttributeData) inputData).value:inputData), mk, false, sensitive);

				if (visitor != null) {
					TransformUtil.outputValue(this, false, true, true, 1, 203, false, false,
							FieldData.FieldType.mixedContent, null, false, targetVal, 
							mk, context, visitor,
							null);
				}
				else {
					// Stored under this iteration's key when no visitor is given, as in the other
					// field blocks.
					inputDataMap.put(key, targetVal);
				}

				context.processBlock(this, key);
			}

			public List<DependencyAnalyzer.Dependency> getDependencies() {
				if(dependencies != null)
					return dependencies;
				// Declares one SOURCE dependency on the input's mixedElem body block, located by
				// its path key.
				dependencies = ListUtil.list(new DependencyAnalyzer.Dependency(
						inputBlocks1[inputBlockMap1.get("root^2|root|mixedElem|*body").intValue()],
						DependencyAnalyzer.DependencyType.SOURCE, 0));
				return dependencies;
			}

			public FieldFormat getFieldFormat() {
				return format;
			}

			public String getName(){ return name; }
			public String getXpath(){ return xPath; }
			public int getNumber(){ return 4; }
			public String getLogicalRecord() {return "root|root|SCElem|*body";}
			public int getDepth(){ return 4; }
			public Block getParent() { return blocks[3]; }
			public boolean isMandatory(){ return true; }
		};
		addBlock(block, 4);
		
		// root.SCElem.foo3 block
		block = new BlockBase() {
			// Element field foo3 under SCElem; its value comes from input block 8.
			String xPath = "root|root|SCElem|foo3", name = "foo3";
			FieldFormat format = new FieldFormat(200, 1, 0, -1, 0, false, -1,
					new FieldFormat.ValueLimiters(null, false, null, false),
					new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', false, false), "",
					null, 0, null, false, null, -1, 6, 0, true, null, false);
			List<DependencyAnalyzer.Dependency> dependencies = null;

			@Override
			public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				TransformUtil.processField(this, false, true, true, 1, 200, false, false,
						FieldData.FieldType.element, false, null, false, iterationHierarchy, inputDataMap, traceMap,
						context, visitor);

			}

			public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, Object hubInputData, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				final ValueOutput outputVal = new ValueOutput();
				final Boolean sensitive =
						inputBlocks1[8].isSensitive();
				// Only the input block's position is fixed here, and the dependency below names
				// its source by path key. Both must refer to the same input block for the
				// dependency analysis to match what populate reads.
				inputBlocks1[8].process(iterationHierarchy, context.getInputDataMap(0), context,
						context.getInputTraceMap(0), outputVal);

				final Object inputData = outputVal.value;
				final CacheKey key = iterationHierarchy.getKey(this, false);
				CacheKey.MessageKey mk = ParserUtil.convertToMessageKey(key, this.getLogicalRecord(), false);
				Object targetVal = format.prepareTargetFieldData(context, this.getXpath(), true, true,
						true,
						(ParserUtil.isNoData(inputData)? null: inputData instanceof Context.XSAnyAttributeData? ((Context.XSAnyAttributeData) inputData).value:inputData), mk, false, sensitive);

				if (visitor != null) {
					TransformUtil.outputValue(this, false, true, true, 1, 200, false, false,
							FieldData.FieldType.element, null, false, targetVal, 
							mk, context, visitor,
							null);
				}
				else {
					inputDataMap.put(key, targetVal);
				}

				context.processBlock(this, key);
			}

			public List<DependencyAnalyzer.Dependency> getDependencies() {
				if(dependencies != null)
					return dependencies;
				// SOURCE dependency on the input's anyElem wildcard body.
				dependencies = ListUtil.list(new DependencyAnalyzer.Dependency(
						inputBlocks1[inputBlockMap1.get("root^2|root|anyElem|*anybody").intValue()],
						DependencyAnalyzer.DependencyType.SOURCE, 0));
				return dependencies;
			}

			public FieldFormat getFieldFormat() {
				return format;
			}

			public String getName(){ return name; }
			public String getXpath(){ return xPath; }
			public int getNumber(){ return 5; }
			public String getLogicalRecord() {return "root|root|SCElem|foo3";}
			public int getDepth(){ return 4; }
			public Block getParent() { return blocks[3]; }
			public boolean isMandatory(){ return true; }
		};
		addBlock(block, 5);
		
		// root.anyElem group block
		block = new BlockBase() {
			// Group for anyElem under the root; block 7 is its only child.
			String xPath = "root|root|anyElem", name = "anyElem";

			@Override
			public void start(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				TransformUtil.startGroup(this, null, null, false, true, false, false, false, iterationHierarchy,
						traceMap, visitor);
			}

			@Override
			public void end(Output visitor) {
				visitor.end();
			}


			public String getName(){ return name; }
			public String getXpath(){ return xPath; }
			public int getNumber(){ return 6; }
			public int getDepth(){ return 3; }
			public Block getParent() { return blocks[0]; }
			public boolean isMandatory(){ return true; }
		};
		addBlock(block, 6);
		
		// root.anyElem.anybody block
		block = new BlockBase() {
			String xPath = "root|root|anyElem|*anybody", name = "*anybody";
			FieldFormat format = new FieldFormat(200, 1, 0, -1, 0, false, -1,
					new FieldFormat.ValueLimiters(null, false, null, false),
					new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', false, false), "",
					null, 0, null, false, null, -1, 6, 0, true, null, false);
			List<DependencyAnalyzer.Dependency> dependencies = null;

			@Override
			public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				// Declared as an xsany field, which carries a whole subtree of content rather than
				// a single scalar.
				TransformUtil.processField(this, false, true, false, 1, 200, false, false, FieldData.FieldType.xsany,
						false, null, false, iterationHierarchy, inputDataMap, traceMap, context, visitor);
			}

			// Instead of calling one input block's process, collects the data of the entire input
			// group at index 1 and passes that through formatting.
			public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, Object hubInputData, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				final ValueOutput outputVal = new ValueOutput();
				
				final Boolean sensitive =
						inputBlocks1[1].isSensitive();
				// the value is the whole group data of input block 1
				outputVal.value = ParserUtil.getGroupData(inputBlocks1, 1,
		                    inputBlocks1[1].lastChild(),
		                    iterationHierarchy,
		                    context.getInputDataMap(0),
		                    context,
		                    context.getInputTraceMap(0));

				// The gathered group data is checked for no-data and unwrapped in the same way as
				// the scalar values in the other blocks.
				final Object inputData = outputVal.value;
				final CacheKey key = iterationHierarchy.getKey(this, false);
				CacheKey.MessageKey mk = ParserUtil.convertToMessageKey(key, this.getLogicalRecord(), false);
				Object targetVal = format.prepareTargetFieldData(context, this.getXpath(), true, true,
						false,
						(ParserUtil.isNoData(inputData)? null: inputData instanceof Context.XSAnyAttributeData? ((Context.XSAnyAttributeData) inputData).value:inputData), mk, false, sensitive);

				if (visitor != null) {
					TransformUtil.outputValue(this, false, true, false, 1, 200, false, false, FieldData.FieldType.xsany,
							null, false, targetVal, 
							mk, context, visitor,
							null);
				}
				else {
					inputDataMap.put(key, targetVal);
				}
				
				
				context.processBlock(this, key);
			}

			public List<DependencyAnalyzer.Dependency> getDependencies() {
				if(dependencies != null)
					return dependencies;
				// Depends on the input mixedElem group as a whole, matching the group data
				// gathered in populate.
				dependencies = ListUtil.list(new DependencyAnalyzer.Dependency(inputBlocks1[inputBlockMap1.get("root^2|root|mixedElem").intValue()], DependencyAnalyzer.DependencyType.SOURCE, 0));
				
				return dependencies;
			}

			public FieldFormat getFieldFormat() {
				return format;
			}

			public String getName(){ return name; }
			public String getXpath(){ return xPath; }
			public int getNumber(){ return 7; }
			public String getLogicalRecord() {return "root|root|anyElem|*anybody";}
			public int getDepth(){ return 4; }
			public Block getParent() { return blocks[6]; }
			public boolean isMandatory(){ return false; }
		};
		addBlock(block, 7);
		
		// XSANY block
		block = new BlockBase() {
			// Wildcard block directly under the root (depth 3). Unlike the other field blocks it
			// has a loop control, so it repeats with an input group instead of producing a single
			// value.
			String xPath = "root|root|XSANY", name = "XSANY";
			List<LoopingControl> loopControl = null;
			// The leading numeric arguments are all zero here, unlike the other field formats, and
			// processField and outputValue below receive 0, 0 at the matching positions.
			FieldFormat format = new FieldFormat(0, 0, 0, 0, 0, false, -1,
					new FieldFormat.ValueLimiters(null, false, null, false),
					new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, false, ' ', false, false), "",
					null, 0, null, false, null, -1, 6, 0, true, null, false);
			List<DependencyAnalyzer.Dependency> dependencies = null;

			@Override
			public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				// Declared as an xsany field with zero values in the same positions where the
				// other field blocks pass 1 and 200 or 203.
				TransformUtil.processField(this, false, true, false, 0, 0, false, false, FieldData.FieldType.xsany,
						false, null, false, iterationHierarchy, inputDataMap, traceMap, context, visitor);
	        			   
			}

			public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> inputDataMap,
					Context context, Object hubInputData, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {

				final ValueOutput outputVal = new ValueOutput();
				
				final Boolean sensitive =
						inputBlocks1[1].isSensitive();
				// the value is the whole group data of input block 1
				outputVal.value =ParserUtil.getGroupData(inputBlocks1, 1,
		                    inputBlocks1[1].lastChild(),
		                    iterationHierarchy,
		                    context.getInputDataMap(0),
		                    context,
		                    context.getInputTraceMap(0));

				final Object inputData = outputVal.value;
				final CacheKey key = iterationHierarchy.getKey(this, false);
				CacheKey.MessageKey mk = ParserUtil.convertToMessageKey(key, this.getLogicalRecord(), false);
				Object targetVal = format.prepareTargetFieldData(context, this.getXpath(), true, true,
						false,
						(ParserUtil.isNoData(inputData)? null: inputData instanceof Context.XSAnyAttributeData? ((Context.XSAnyAttributeData) inputData).value:inputData), mk, false, sensitive);

				if (visitor != null) {
					TransformUtil.outputValue(this, false, true, false, 0, 0, false, false, FieldData.FieldType.xsany,
							null, false, targetVal, 
							mk, context, visitor,
							null);
				}
				else {
					// In the no-visitor case each iteration's key is different, so each repetition
					// is stored separately.
					inputDataMap.put(key, targetVal);
				}
				
				
				context.processBlock(this, key);
			}

			public List<DependencyAnalyzer.Dependency> getDependencies() {
				if(dependencies != null)
					return dependencies;
				// Three dependencies on the same input mixedElem group: the value source, the loop
				// driver, and the looping association that ties this block's iterations to that
				// group's repetitions.
				dependencies = ListUtil.list(
						new DependencyAnalyzer.Dependency(inputBlocks1[inputBlockMap1.get("root^2|root|mixedElem").intValue()], DependencyAnalyzer.DependencyType.SOURCE, 0),
						new DependencyAnalyzer.Dependency(inputBlocks1[inputBlockMap1.get("root^2|root|mixedElem").intValue()], DependencyAnalyzer.DependencyType.SOURCE_LOOP, 0),
						new DependencyAnalyzer.Dependency(inputBlocks1[inputBlockMap1.get("root^2|root|mixedElem").intValue()], DependencyAnalyzer.DependencyType.LOOPING_ASSOCIATION, 0));
				
				return dependencies;
			}

			public FieldFormat getFieldFormat() {
				return format;
			}

			// Built on first call and cached. It holds one LoopingControl whose only association
			// is with input block 1 and an empty list, consistent with the dependencies declared
			// above.
			public List<LoopingControl> getLoopControl() {
				if( loopControl != null )
					return loopControl;
				List<LoopingControl> loopMethods = new ArrayList<LoopingControl>();
	            loopMethods.add(new LoopingControl( this, ListUtil
	                    .list( new LoopingControl.LoopingAssociation( inputBlocks1[1], Collections.EMPTY_LIST, 0 ) ), 1, 0 ));
	            loopControl = loopMethods;
	            return loopControl;
	        }

			public String getName(){ return name; }
			public String getXpath(){ return xPath; }
			public int getNumber(){ return 8; }
			public int getDepth(){ return 3; }
			public Block getParent() { return blocks[0]; }
			public boolean isMandatory(){ return false; }
		};
		addBlock(block, 8);
	}

	/**
	 * No bounds check: blocks has nine slots, so any index outside 0 to 8 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected static void addBlock(Block block, int index) {
		blocks[index] = block;
	}
	
	/**
	 * A visitor whose value callback discards everything it receives.
	 */
	protected static final Output NOOP_VISITOR = new OutputValue() {
		@Override
		public void value(NodeData node, Object value) { /* NOOP */}
	};
	
	// initialize output blocks
	public static Block[] blocks = new Block[9]; //output blocks

	static {
		// Static initializers run in textual order, so by this point restrictions and the
		// nine-slot blocks array already exist. Moving this block above the blocks declaration
		// would make addBlock write into a null array.
		initRestrictions();
		createTransformBlocks();
	}

	// initialize the transform 
	public void initializeTransform(Context context, Input... inputs) throws Exception {
		// Only the first input is used; an empty varargs array becomes null, which leads to the
		// exception in the two-argument overload.
		initializeTransform(context, inputs.length > 0 ? inputs[0] : null);
	}
	
	// check whether the transform is finished
	public boolean isFinished() {
		// Always reports completion; this transform keeps no progress state of its own.
		return true;
	}

	public void reset(int recCount) {
	}

	public void setContext(Context context) { 
		this.transformContext = context;
	}
	
	/**
	 * Prepares one run: creates a fresh target cache, binds the context to the input, captures the
	 * input's blocks on first use, builds dependencies, fills blockMap once, and parses the input
	 * if it has a source.
	 */
	public void initializeTransform(Context context, Input input1) throws Exception {
		
		// A new cache on every call, so target data from an earlier run is not carried into this
		// one.
		dataMap = new ForgetfulCache<>("TARGET", true);
		
		this.transformContext = context;

			if (input1 != null) {		
				
				input1.setContext(context);
			
				// Only the first input seen by the class supplies the block map and blocks; later
				// calls reuse those static values even when a different input object is passed.
				if(inputBlockMap1==null){
					inputBlockMap1 = input1.getBlockMap(); // get the blocks
					inputBlocks1 = input1.getOutputBlocks();
				}
				
				// initialize global temporary fields
				createTemporaryFields(context);

				// Links this transform's blocks to the target cache and to the single input's data
				// map, which is why the array has exactly one element.
				context.generateDependencies(blocks, true, dataMap, null,
						new DiskBackedMap[] {
								input1.getDataMap() });
				
				// The emptiness check sits outside the lock, so the map is filled on the first
				// call that finds it empty. Each entry maps a block's xpath to its index, e.g.
				// "root|root|XSANY" to 8.
				if(blockMap.isEmpty()){
					synchronized(blockMap){
						for (int i = 0; i < blocks.length; i++){
							blockMap.put(blocks[i].getXpath(), i);
						}
					}	
				} 
				
				// Parsing is the last step, after dependencies and the block map are ready.
				if( input1.hasSource()) input1.parse();

			}
			else {
				// Reached only when input1 is null, so the message always reports 0 inputs.
				throw new UnexpectedException("The transform expects 1 inputs. However, only "+ (input1 == null? 0 : 1)
				                              + " input(s) are passed into the transform.");
			}
		
	}

	/**
	 * This transform never holds a source of its own; its data comes from the input's parse.
	 */
	public boolean hasSource() {return false;}
	public void setSource(Object array) { 
	}

	@Override
	public Block[] getOutputBlocks() {
		return blocks;
	}
	/**
	 * Returns a new empty map on every call.
	 */
	public Map<String, QueryGroupNode.AttrField> getAttrFields() {
		Map<String, QueryGroupNode.AttrField> attrFields = new HashMap<>();
		
		return attrFields;
	}
	public Map<String, Integer> getBlockMap() {
		return blockMap;
	}
	public DiskBackedMap<CacheKey, Object> getDataMap() {
		return dataMap;
	}
	public DiskBackedMap<CacheKey, Object> getExtraDataMap() {
		// No extra data map and, below, no trace map are provided; callers receive null.
		return null;
	}
	@Override
	public DiskBackedMap<CacheKey, MapTrace> getTraceMap() {
		return null;
	}
	
	
	public TransformInfo getTransformInfo() {
		return info;
	}
	
	public void parse() { 
	}
	
	public void setLoader(IDataLoader loader) { 
	}
	

	/**
	 * Sets empty arrays rather than null, so code that iterates over them sees a length of zero.
	 */
	public void createTemporaryFields(Context context) {
		// this transform has no global temporary fields
		context.gtfs = new Object[0];
		context.gtfFormats = new FieldFormat[0];
	}
	
	public Object getProperty(String name) {
		return info.getProperty(name);
	}

	public Map<String,Object> getProperties() {
		return info.getProperties();
	}
	
	/**
	 * Files a message on the context. A RuntimeMessageException tagged FATAL is rethrown; one
	 * tagged ERROR becomes type 10 and sets the map-error flag; any other tag becomes type 11 and
	 * leaves the flag as it was. Any other exception is type 10 and sets the flag.
	 */
	private static void logMessage(Exception e, Context context, String messageKey,
            String[] transformFunctionName,
            Object object, Object[] arr, boolean isCandidateField,
            CacheKey.MessageKey messageKey2, boolean isSensitive) {
        int mt;
        if (e instanceof RuntimeMessageException) {
			MessageInfo info = ((RuntimeMessageException) e).getInfo();
			if (info.includesTag(Tag.FATAL)) {
				throw (RuntimeMessageException) e;
			}
            mt = info.includesTag(Tag.ERROR) ? 10 : 11;
            if (mt == 10) {				
			context.setMapError(true);}
        } else {
            mt = 10;
			context.setMapError(true);
        }

        Map<String, Object> details = new HashMap<String, Object>();
        details.put("exception", e);

        // For sensitive values, the argument array is masked in place and the object is replaced
        // before anything reaches the context.
        if (isSensitive) {
            if (arr != null) {
                for (int i = 0; i < arr.length; i++) {
                    arr[i] = "XXXXXXXX";
                }
            }
            object = "XXXXXXXX";
        }
        // The object is passed only while the context's map-error flag is unset. That flag may
        // have been set by an earlier call, so even a type 11 message can arrive with a null
        // object.
        context.addMessage(mt, messageKey, transformFunctionName, arr,
                context.getMapError() ? null : object, details, messageKey2);
    }
}
