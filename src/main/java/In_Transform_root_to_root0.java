/*
 * Reads an XML input stream and turns it into cached group and field values for a transform, using
 * a fixed table of ten input blocks. A static initializer loads a restriction table and fills the
 * static blocks array. The constructor builds a namespace-aware pull parser, wraps it in a regex
 * parser when a serialized finder resource exists, and maps each block path to its array index.
 * The populate methods write values under CacheKeys into the per-instance data map, and start and
 * process read them back through ParserUtil.getData to send group starts and field values to an
 * Output. setContext must run before reset or parse, because both use the context it stores.
 */
import akka.actor.ActorRef;
import akka.actor.UntypedActor;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.InputParser;
import com.contivo.mixedruntime.common.ParsingMachine;
import com.contivo.mixedruntime.common.RecursiveRegexParser;
import com.contivo.mixedruntime.common.XmlParser;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.ForgetfulCache;
import com.contivo.mixedruntime.model.Input;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Restrictions;
import com.contivo.transform.MapTrace;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public class In_Transform_root_to_root0 implements Input {

  /**
   * An Output whose value callback does nothing, so any value handed to it is dropped.
   */
  protected static final Output NOOP_VISITOR = new OutputValue() {
    public void value(com.contivo.mixedruntime.common.NodeData target, Object value) {

    }
  };

  public static final com.contivo.mixedruntime.model.IOType TYPE = com.contivo.mixedruntime.model.IOType.XML;
  /**
   * Character set passed to the parser both in the constructor and in setSource.
   */
  public static final String ENCODING = "UTF-8";
  /**
   * Built once per instance and used by reset, setSource, setContext and InputMessage.parse; reset
   * points it at each new data map.
   */
  private XmlParser parser;
  /**
   * Static map from each block's xpath string to its index in blocks. The first constructor fills
   * it, and the root block's populate looks up the XSANY block through it.
   */
  private static Map<String, Integer> blockMap = new HashMap<String, Integer>();
  /**
   * Per-instance cache of parsed values keyed by CacheKey. reset replaces it with a new
   * ForgetfulCache, so keys written before a reset are not found afterwards.
   */
  private DiskBackedMap<CacheKey, Object> dataMap;
  private Context transformContext;
  /**
   * Starts true, so an instance built with a null stream reports itself finished. It becomes false
   * once a stream is attached and true again when InputMessage.parse ends.
   */
  private boolean isFinished = true;
  /**
   * Static and assigned by every constructor; the blocks read it when they call ParserUtil as the
   * iteration check flag.
   */
  private static boolean iterationValidationOff = false;
  
  /**
   * Replaced in the static initializer by the table returned from the restriction class loaded by
   * name.
   */
  private static Map<String, String[][]> restrictions = new HashMap<String,String[][]>();
  /**
   * numRecords is passed straight to XmlParser. A null inStream still builds a parser but leaves
   * isFinished true.
   */
  public In_Transform_root_to_root0(InputStream inStream, long numRecords, boolean ignoreIteration)
      throws Exception {
    iterationValidationOff = ignoreIteration;
    XmlPullParser pullParser = new MXParser();
    // Enables XmlPull namespace processing on the base parser before any wrapping.
    pullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
    ParsingMachine.MachineFinder mf = null;
    // The serialized machine finder is optional: when the resource is absent, getResourceAsStream
    // returns null and the plain pull parser is used.
    InputStream is = In_Transform_root_to_root0.class.getResourceAsStream("In_Transform_root_to_root0_regex.ser");
    if (is != null) {
      ObjectInputStream ois = new ObjectInputStream(is);
      mf = ((ParsingMachine.MachineFinder) (ois.readObject()));
      ois.close();
    }
    if (mf != null) {
      // The wrapper gets the loaded finder and the same path string that the root block uses as
      // its xPath.
      pullParser = new RecursiveRegexParser(pullParser, mf, "root^2|root");
    }
    // reset builds its replacement map with the same SOURCE label and true flag.
    dataMap = new ForgetfulCache<>("SOURCE", true);
    // The parser receives the static blocks and blockMap, this instance's data map, and the '<>'
    // string that the attribute block also passes to populateAttribute.
    parser = new XmlParser(pullParser, blockMap, blocks, dataMap, null, true, "<>", numRecords);

    // setInput runs even for a null stream; only a non-null stream marks the instance as
    // unfinished.
    parser.setInput(inStream, ENCODING);
    if (inStream != null) {

      isFinished = false;

    }

    // Only the first constructor fills the map. The blocks array is complete by then because the
    // static initializer runs before any constructor. For example, root^2|root|XSANY maps to 9.
    if (blockMap.isEmpty()) {

      synchronized (blockMap) {

        for (int i = 0; i < blocks.length; i++) {
          blockMap.put(blocks[i].getXpath(), i);
        }
      }
    }
  }

  public boolean isFinished() {
    return isFinished;
  }

  /**
   * Starts a new record batch. A fresh data map replaces the old one in the context together with
   * recCount, the context's identity buffer is reset to recCount, and the parser is pointed at the
   * new map. If setContext has not run, transformContext is null and this throws
   * NullPointerException.
   */
  public void reset(int recCount) {

    dataMap = new ForgetfulCache<>("SOURCE", true);
    transformContext.setInputDataMap(dataMap, recCount);
    transformContext.resetIdentityBuffer(recCount);
    parser.resetMaps(dataMap, null, null);
  }

  public boolean hasSource() {
    return parser.hasInput();
  }

  /**
   * The element is cast to InputStream without a check, so any other type throws
   * ClassCastException. isFinished is cleared before the parser gets the stream.
   */
  public void setSource(Object element) {
    isFinished = false;
    parser.setInput((InputStream) element, ENCODING);
  }

  /**
   * Registers the current data map with the context and hands the context to the parser. Call it
   * once after construction: reset later uses setInputDataMap on this stored context instead of
   * addInputDataMap.
   */
  public void setContext(Context context) {
    transformContext = context;
    transformContext.addInputDataMap(dataMap);
    transformContext.initializeIdentityBuffer();
    parser.setContext(transformContext);
  }
  
  /**
   * Accepts a loader and does nothing with it.
   */
  public void setLoader( com.contivo.mixedruntime.IDataLoader loader )
  {
    
  }

  /**
   * Static table of the ten input blocks, indexed by each block's getNumber. It must stay above
   * the static block below, because static initializers run in textual order and
   * createSourceBlocks writes into this array. getParent methods refer to entries by index; for
   * example, foo1's parent is blocks[1], the mixedElem group.
   */
  public static com.contivo.mixedruntime.model.InputBlock[] blocks = new com.contivo.mixedruntime.model.InputBlock[10];

  /**
   * Returns the input block table itself, the same static array the parser was given.
   */
  public com.contivo.mixedruntime.model.Block[] getOutputBlocks() {
    return blocks;
  }

  public Map<String, Integer> getBlockMap() {
    return blockMap;
  }

  public DiskBackedMap<CacheKey, Object> getDataMap() {
    return dataMap;
  }
  
  /**
   * Always returns null; this input keeps no trace map of its own.
   */
  public DiskBackedMap<CacheKey, MapTrace> getTraceMap() {
    return null;
  }

  /**
   * Always returns null; there is no extra data map.
   */
  public DiskBackedMap<CacheKey, Object> getExtraDataMap() {
    return null;
  }

  static {
    // Loads the restriction class by name through this class's loader and creates it with its
    // no-argument constructor. Any failure, including a missing class, becomes
    // ExceptionInInitializerError, and the class then cannot be used.
    try {

        restrictions = ((Restrictions)(In_Transform_root_to_root0.class.getClassLoader().loadClass("S_Restriction_In_Transform_root_to_root0").newInstance())).getRestrictions();

        // Blocks are built only after the restrictions load, so a failed load leaves blocks empty.
        createSourceBlocks();
    } catch( Exception ex ) {
        throw new ExceptionInInitializerError(ex);
    }
  }
  
  /**
   * Adds the root block at index 0, then calls createSourceBlocks0 for indices 1 to 9.
   */
  public static void createSourceBlocks() {

    // Root group at depth 2. It has no parent, and its finish and lastChild cover the whole table
    // from 0 to 9.
    addBlock(new com.contivo.mixedruntime.model.InputBlock() {

    		String xPath = "root^2|root";
    		private final String name = "root";
    		private final int depth = 2;
    
    		public void start(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, DiskBackedMap<CacheKey, MapTrace> traceMap, Output outStream) {
	
    			// Passes true as the validation flag regardless of iterationValidationOff, unlike
    			// every child block.
    			Object cached_data = ParserUtil.getData(this,1,true, n, dataMap,transformContext, traceMap );
        
    			// Unlike the child groups, missing root data is an error, not a skipped start
    			// event.
    			if( cached_data == null )
      		{
        		throw new RuntimeException("Input Data does not match the Interface definition");
      		}
      
      		outStream.start(new GroupData("root", "", false, null));
    			return  ;
    		}
	
    		public String getXpath() {
    			return xPath;
    		}

    		public int getNumber() {
    			return 0;
    		}
  
    		public int getDepth() {
          return depth;
        }

    		public String getName() {
          return name;
        }
  
    		@SuppressWarnings("unchecked")
    		public void populate(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {

      		// errContext must be an InputParser, because it is cast to read the current node name,
      		// which is stored under the root's absolute key.
      		CacheKey absoluteKey = n.getKey(this,true);
      		dataMap.put(absoluteKey, ((com.contivo.mixedruntime.common.InputParser)errContext).getCurrNodeName());
      		
      		// When the stored name is not the no-data marker, the XSANY block (index 9, found by
      		// path) fills its entries before processBlock sees the root key.
      		if( !ParserUtil.isNoData(dataMap.get(absoluteKey)) )
      		{
    			  blocks[blockMap.get("root^2|root|XSANY")].populate(n, dataMap, transformContext, errContext,traceMap);
    		  }
  
    			transformContext.processBlock( this, absoluteKey );
    		}
  
  public void finish(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context transformContext, Object errContext) {
  	  // fillNoData spans block indices 0 through 9, matching lastChild.
  	  ParserUtil.fillNoData(blocks, 0, 9, n, dataMap, traceMap, transformContext, errContext);
    }
 
    			public int lastChild() {
    				return 9;
    					}

            } , 0);

	
      createSourceBlocks0();
  }	
    						
  public static void createSourceBlocks0() {

    						
    // Looping group for mixedElem at depth 3. Its children are blocks 2 to 5: one wildcard
    // attribute, a mixed body and two fields.
    addBlock(new com.contivo.mixedruntime.model.InputBlock() {

    		String xPath = "root^2|root|mixedElem";
    		private final String name = "mixedElem";
    		private final int depth = 3;
      
    		public void start(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, DiskBackedMap<CacheKey, MapTrace> traceMap, Output outStream) {
	
    			Object cached_data = ParserUtil.getData(this,1,In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, traceMap );
        
		// A missing or no-data value only means the group sends no start event.
		if( cached_data == null || ParserUtil.isNoData(cached_data) )
      		{
	        return;
                }
      
      		outStream.start(new GroupData("mixedElem", "", false, null));
    			return  ;
    		}
	
    		public String getXpath() {
    			return xPath;
    		}

    		public int getNumber() {
    			return 1;
    		}
  
    		public int getDepth() {
          return depth;
        }
  
    		public com.contivo.mixedruntime.model.Block getParent() {
            return blocks[0];
          }
  
    		public boolean isMandatory() {
    			return true;
    		}

    		public String getName() {
          return name;
        }
  
    		// Holds the same path as block 2's xPath, and getAttrFieldPaths returns it as a
    		// one-element list.
    		final String[] attrFields = {"root^2|root|mixedElem|@xsanyattribute"};
    		public List<String> getAttrFieldPaths() {
	       return Arrays.asList(attrFields);
     	}

  
    		@SuppressWarnings("unchecked")
    		public void populate(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {

      		CacheKey absoluteKey = n.getKey(this,true);
		// Only the first populate for a given absolute key reaches populateGroup; later calls with
		// the same key do nothing.
		if( !dataMap.containsKey(absoluteKey) )
      		{

      			ParserUtil.populateGroup(this, absoluteKey, n.getIndex(this, false), -1, In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, errContext,traceMap);

      		}

 
    		}


    		public void forgetData(CacheKey cacheKey, DiskBackedMap<CacheKey, Object> dataMap) {

      		}
  
    		public int lastChild() {
    				return 5;
    		}
 
  public void finish(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context transformContext, Object errContext) {
  	  // Covers indices 1 to 5, the group and its four children, with a trailing false flag that
  	  // the root's finish does not pass.
  	  ParserUtil.fillNoData(blocks, 1, 5, n, dataMap, traceMap, transformContext, errContext,false);
    }
 
    // Closes the loop at most once per loop key. The stored value is the text after the last '|',
    // here "mixedElem", and processBlock then sees the loop key.
    public void endLoop(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Object errContext, Context transformContext) {
    	CacheKey loopingKey = n.getLoopKey(this,true);
    	if (!dataMap.containsKey(loopingKey)) {
    		String id = xPath.substring(xPath.lastIndexOf('|')+1);
    		dataMap.put(loopingKey, id);
    		transformContext.processBlock(this, loopingKey);
    	}
    }

    // Only this block declares itself looping, which makes getRealIndices check its loop key
    // first.
    public boolean isLooping() {
        return true;
    }

    			} , 1);
									
    // Field block for wildcard attributes of mixedElem; it is optional, unlike the other children
    // of mixedElem.
    addBlock(new com.contivo.mixedruntime.model.InputBlock() {

    		String xPath = "root^2|root|mixedElem|@xsanyattribute";
    		private final String name = "xsanyattribute";
    		private final int depth = 4;
    		public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
    			return format;
    						}
    		
    		com.contivo.mixedruntime.common.FieldFormat format = new com.contivo.mixedruntime.common.FieldFormat(203,1,0,-1,"".length(), false, -1,new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(null,false,null,false),
                new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE,true, ' ', false, false),"",null, 0, null, false, null, -1, 6, 0,true,null, false);
    
    public void process(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, DiskBackedMap<CacheKey, MapTrace> traceMap, Output outStream) {
			Object cached_data = ParserUtil.getData(this,0,In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, traceMap );
            // When the cached value carries its own attribute name, the emitted FieldData uses
            // that name; otherwise the generic "@xsanyattribute" label is used.
            if(cached_data instanceof com.contivo.mixedruntime.common.Context.XSAnyAttributeData) {
                outStream.value(new FieldData(((com.contivo.mixedruntime.common.Context.XSAnyAttributeData) cached_data).name, "", 1,203, false, FieldData.FieldType.attribute, null), cached_data);
            } else {
    			outStream.value(new FieldData("@xsanyattribute", "", 1,203, false, FieldData.FieldType.attribute, null), cached_data);
    						}
                    return;
    			}
    			

    		public String getXpath() {
    			return xPath;
    		}

    		public int getNumber() {
    			return 2;
    		}
  
    		public int getDepth() {
          return depth;
        }
  
    		public com.contivo.mixedruntime.model.Block getParent() {
            return blocks[1];
          }
  
    		public boolean isMandatory() {
    			return false;
    		}

    		public String getName() {
          return name;
        }
  
  
    		public String getLogicalRecord() {
    			return "root^2|root|mixedElem|@xsanyattribute";
    		}
  
    		@SuppressWarnings("unchecked")
    		public void populate(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {

      		CacheKey absoluteKey = n.getKey(this,true);
		// As in every leaf block, the value is written only when the key is still absent, so a
		// second populate for the same key keeps the first value.
		if( !dataMap.containsKey(absoluteKey) )
      		{

      	ParserUtil.populateAttribute(this,absoluteKey,1,true,"<>",In_Transform_root_to_root0.iterationValidationOff,true, n, dataMap,transformContext, errContext,traceMap);

      		}}


    		public void forgetData(CacheKey cacheKey, DiskBackedMap<CacheKey, Object> dataMap) {

      		}
  

    			} , 2);
									
    addBlock(new com.contivo.mixedruntime.model.InputBlock() {

    		// Mixed-content body of mixedElem, filled through populateStarBody and emitted with
    		// FieldType.mixedContent.
    		String xPath = "root^2|root|mixedElem|*body";
    		private final String name = "*body";
    		private final int depth = 4;
    		public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
    			return format;
    						}
    		
    		com.contivo.mixedruntime.common.FieldFormat format = new com.contivo.mixedruntime.common.FieldFormat(203,1,0,-1,"".length(), false, -1,new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(null,false,null,false),
                new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE,true, ' ', false, false),"",null, 0, null, false, null, -1, 6, 0,true,null, false);
    
    public void process(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, DiskBackedMap<CacheKey, MapTrace> traceMap, Output outStream) {
			Object cached_data = ParserUtil.getData(this,1,In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, traceMap );
    			// The value from getData is emitted as is, even when null or no-data; only the
    			// group blocks test for that in start.
    			outStream.value(new FieldData("*body", "", 1,203, false, FieldData.FieldType.mixedContent, null), cached_data);
    			return ;
    			}
    			

    		public String getXpath() {
    			return xPath;
    		}

    		public int getNumber() {
    			return 3;
    		}
  
    		public int getDepth() {
          return depth;
        }
  
    		public com.contivo.mixedruntime.model.Block getParent() {
            return blocks[1];
          }
  
    		public boolean isMandatory() {
    			return true;
    		}

    		public String getName() {
          return name;
        }
  
  
    		public String getLogicalRecord() {
    			return "root^2|root|mixedElem|*body";
    		}
  
    		@SuppressWarnings("unchecked")
    		public void populate(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {

      		CacheKey absoluteKey = n.getKey(this,true);
		if( !dataMap.containsKey(absoluteKey) )
      		{

      	ParserUtil.populateStarBody(this, absoluteKey, 0, 1, iterationValidationOff, true, n, dataMap,transformContext, errContext,traceMap,false);

      		}}


    		public void forgetData(CacheKey cacheKey, DiskBackedMap<CacheKey, Object> dataMap) {

      		}
  

    			} , 3);
									
    addBlock(new com.contivo.mixedruntime.model.InputBlock() {

    		// foo1 and foo2 differ only in name, path and number; both are filled through
    		// populateField and emitted as element fields.
    		String xPath = "root^2|root|mixedElem|foo1";
    		private final String name = "foo1";
    		private final int depth = 4;
    		public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
    			return format;
    						}
    		
    		com.contivo.mixedruntime.common.FieldFormat format = new com.contivo.mixedruntime.common.FieldFormat(200,1,0,-1,"".length(), false, -1,new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(null,false,null,false),
                new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE,true, ' ', false, false),"",null, 0, null, false, null, -1, 6, 0,true,null, false);
    
    public void process(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, DiskBackedMap<CacheKey, MapTrace> traceMap, Output outStream) {
			Object cached_data = ParserUtil.getData(this,1,In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, traceMap );
    			outStream.value(new FieldData("foo1", "", 1,200, false, FieldData.FieldType.element, null), cached_data);
    			return ;
    			}
    			

    		public String getXpath() {
    			return xPath;
    		}

    		public int getNumber() {
    			return 4;
    		}
  
    		public int getDepth() {
          return depth;
        }
  
    		public com.contivo.mixedruntime.model.Block getParent() {
            return blocks[1];
          }
  
    		public boolean isMandatory() {
    			return true;
    		}

    		public String getName() {
          return name;
        }
  
  
    		public String getLogicalRecord() {
    			return "root^2|root|mixedElem|foo1";
    		}
  
    		@SuppressWarnings("unchecked")
    		public void populate(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {

      		CacheKey absoluteKey = n.getKey(this,true);
		if( !dataMap.containsKey(absoluteKey) )
      		{

      	ParserUtil.populateField(this, absoluteKey, 0, 1, iterationValidationOff, true, n, dataMap,transformContext, errContext,traceMap,true, false);

      		}}


    		public void forgetData(CacheKey cacheKey, DiskBackedMap<CacheKey, Object> dataMap) {

      		}
  

    			} , 4);
									
    addBlock(new com.contivo.mixedruntime.model.InputBlock() {

    		String xPath = "root^2|root|mixedElem|foo2";
    		private final String name = "foo2";
    		private final int depth = 4;
    		public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
    			return format;
    						}
    		
    		com.contivo.mixedruntime.common.FieldFormat format = new com.contivo.mixedruntime.common.FieldFormat(200,1,0,-1,"".length(), false, -1,new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(null,false,null,false),
                new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE,true, ' ', false, false),"",null, 0, null, false, null, -1, 6, 0,true,null, false);
    
    public void process(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, DiskBackedMap<CacheKey, MapTrace> traceMap, Output outStream) {
			Object cached_data = ParserUtil.getData(this,1,In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, traceMap );
    			outStream.value(new FieldData("foo2", "", 1,200, false, FieldData.FieldType.element, null), cached_data);
    			return ;
    			}
    			

    		public String getXpath() {
    			return xPath;
    		}

    		public int getNumber() {
    			return 5;
    		}
  
    		public int getDepth() {
          return depth;
        }
  
    		public com.contivo.mixedruntime.model.Block getParent() {
            return blocks[1];
          }
  
    		public boolean isMandatory() {
    			return true;
    		}

    		public String getName() {
          return name;
        }
  
  
    		public String getLogicalRecord() {
    			return "root^2|root|mixedElem|foo2";
    		}
  
    		@SuppressWarnings("unchecked")
    		public void populate(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {

      		CacheKey absoluteKey = n.getKey(this,true);
		if( !dataMap.containsKey(absoluteKey) )
      		{

      	ParserUtil.populateField(this, absoluteKey, 0, 1, iterationValidationOff, true, n, dataMap,transformContext, errContext,traceMap,true, false);

      		}}


    		public void forgetData(CacheKey cacheKey, DiskBackedMap<CacheKey, Object> dataMap) {

      		}
  

    			} , 5);
									
    addBlock(new com.contivo.mixedruntime.model.InputBlock() {

    		// Group with no attributes and no child blocks; lastChild and fillNoData both use 6,
    		// its own index.
    		String xPath = "root^2|root|SCElem";
    		private final String name = "SCElem";
    		private final int depth = 3;
      
    		public void start(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, DiskBackedMap<CacheKey, MapTrace> traceMap, Output outStream) {
	
    			Object cached_data = ParserUtil.getData(this,1,In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, traceMap );
        
		if( cached_data == null || ParserUtil.isNoData(cached_data) )
      		{
	        return;
                }
      
      		outStream.start(new GroupData("SCElem", "", false, null));
    			return  ;
    		}
	
    		public String getXpath() {
    			return xPath;
    		}

    		public int getNumber() {
    			return 6;
    		}
  
    		public int getDepth() {
          return depth;
        }
  
    		public com.contivo.mixedruntime.model.Block getParent() {
            return blocks[0];
          }
  
    		public boolean isMandatory() {
    			return true;
    		}

    		public String getName() {
          return name;
        }
  
    		// An empty array, so getAttrFieldPaths returns an empty list.
    		final String[] attrFields = new String[0];
    		public List<String> getAttrFieldPaths() {
	       return Arrays.asList(attrFields);
     	}

  
    		@SuppressWarnings("unchecked")
    		public void populate(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {

      		CacheKey absoluteKey = n.getKey(this,true);
		if( !dataMap.containsKey(absoluteKey) )
      		{

      			ParserUtil.populateGroup(this, absoluteKey, 0, 1, In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, errContext,traceMap);

      		}

 
    		}
  
    		public int lastChild() {
    				return 6;
    		}
 
  public void finish(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context transformContext, Object errContext) {
  	  ParserUtil.fillNoData(blocks, 6, 6, n, dataMap, traceMap, transformContext, errContext,false);
    }
 
    			} , 6);
									
    addBlock(new com.contivo.mixedruntime.model.InputBlock() {

    		// Group whose only child is the *anybody block at index 8, so finish covers indices 7
    		// to 8.
    		String xPath = "root^2|root|anyElem";
    		private final String name = "anyElem";
    		private final int depth = 3;
      
    		public void start(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, DiskBackedMap<CacheKey, MapTrace> traceMap, Output outStream) {
	
    			Object cached_data = ParserUtil.getData(this,1,In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, traceMap );
        
		if( cached_data == null || ParserUtil.isNoData(cached_data) )
      		{
	        return;
                }
      
      		outStream.start(new GroupData("anyElem", "", false, null));
    			return  ;
    		}
	
    		public String getXpath() {
    			return xPath;
    		}

    		public int getNumber() {
    			return 7;
    		}
  
    		public int getDepth() {
          return depth;
        }
  
    		public com.contivo.mixedruntime.model.Block getParent() {
            return blocks[0];
          }
  
    		public boolean isMandatory() {
    			return true;
    		}

    		public String getName() {
          return name;
        }
  
    		final String[] attrFields = new String[0];
    		public List<String> getAttrFieldPaths() {
	       return Arrays.asList(attrFields);
     	}

  
    		@SuppressWarnings("unchecked")
    		public void populate(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {

      		CacheKey absoluteKey = n.getKey(this,true);
		if( !dataMap.containsKey(absoluteKey) )
      		{

      			ParserUtil.populateGroup(this, absoluteKey, 0, 1, In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, errContext,traceMap);

      		}

 
    		}
  
    		public int lastChild() {
    				return 8;
    		}
 
  public void finish(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context transformContext, Object errContext) {
  	  ParserUtil.fillNoData(blocks, 7, 8, n, dataMap, traceMap, transformContext, errContext,false);
    }
 
    			} , 7);
									
    addBlock(new com.contivo.mixedruntime.model.InputBlock() {

    		// Optional body of anyElem. Its populate asks the parser for the raw body text
    		// directly instead of using a ParserUtil populate helper.
    		String xPath = "root^2|root|anyElem|*anybody";
    		private final String name = "*anybody";
    		private final int depth = 4;
    		public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
    			return format;
    						}
    		
    		com.contivo.mixedruntime.common.FieldFormat format = new com.contivo.mixedruntime.common.FieldFormat(200,1,0,-1,"".length(), false, -1,new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(null,false,null,false),
                new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE,true, ' ', false, false),"",null, 0, null, false, null, -1, 6, 0,true,null, false);
    
    public void process(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, DiskBackedMap<CacheKey, MapTrace> traceMap, Output outStream) {
			Object cached_data = ParserUtil.getData(this,0,In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, traceMap );
    			outStream.value(new FieldData("*anybody", "", 1,200, false, FieldData.FieldType.xsany, null), cached_data);
    			return ;
    			}
    			

    		public String getXpath() {
    			return xPath;
    		}

    		public int getNumber() {
    			return 8;
    		}
  
    		public int getDepth() {
          return depth;
        }
  
    		public com.contivo.mixedruntime.model.Block getParent() {
            return blocks[7];
          }
  
    		public boolean isMandatory() {
    			return false;
    		}

    		public String getName() {
          return name;
        }
  
  
    		public String getLogicalRecord() {
    			return "root^2|root|anyElem|*anybody";
    		}
  
    		@SuppressWarnings("unchecked")
    		public void populate(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {

		// Works on a copy of the hierarchy with a 0 index appended, so the caller's n is left
		// unchanged and the key sits one level below the parent group.
		com.contivo.mixedruntime.common.IterationList n1 = copy( n );
        n1.addIndex(0);
        boolean ignore = true;
        // Body text is read only when errContext is present and the copied hierarchy is not
        // shorter than this block's path; otherwise it counts as absent.
        String anybodyData = (errContext != null && !n1.shorterThan(xPath)?((InputParser)errContext).getAnyBodyData("root^2|root|anyElem"):null);
      		CacheKey absoluteKey = n1.getKey(this,true);
	        // With no body, BLANK_DATA is cached once so later reads find a value. Otherwise the
	        // text is converted through this block's format under a message key built from the
	        // logical record.
	        if( anybodyData == null || ParserUtil.isNoData(anybodyData) )
      		{
	
      			if( !dataMap.containsKey(absoluteKey) )
			{

			          dataMap.put(absoluteKey, ParserUtil.BLANK_DATA);
            				transformContext.processBlock( this, absoluteKey );
				}


      		}
		else
		{

      				if( !dataMap.containsKey(absoluteKey) )
			{ CacheKey.MessageKey mk = ParserUtil.convertToMessageKey(absoluteKey, getLogicalRecord(), ignore);
            dataMap.put(absoluteKey, 
                    format.prepareSourceFieldData(
                    transformContext, anybodyData, xPath, ignore, true, mk, false));

            				
            				transformContext.processBlock( this, absoluteKey );

				}

     	}}

    			} , 8);
									
    addBlock(new com.contivo.mixedruntime.model.InputBlock() {

    		// Holds any number of wildcard children under root, each cached at its own trailing
    		// index below root.
    		String xPath = "root^2|root|XSANY";
    		private final String name = "XSANY";
    		private final int depth = 3;
    		public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
    			return format;
    						}
    		
    		com.contivo.mixedruntime.common.FieldFormat format = new com.contivo.mixedruntime.common.FieldFormat(Character.codePointAt("\0",0),0,0,0,"".length(), false, -1,new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(null,false,null,false),
                new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE,false, ' ', false, false),"",null, 0, null, false, null, -1, 6, 0,true,null, false);
    
    public void process(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, DiskBackedMap<CacheKey, MapTrace> traceMap, Output outStream) {
			Object cached_data = ParserUtil.getData(this,0,In_Transform_root_to_root0.iterationValidationOff, n, dataMap,transformContext, traceMap );
    			outStream.value(new FieldData("XSANY", "", 0,Character.codePointAt("\0",0), false, FieldData.FieldType.xsany, null), cached_data);
    			return ;
    			}
    			

    		public String getXpath() {
    			return xPath;
    		}

    		public int getNumber() {
    			return 9;
    		}
  
    		public int getDepth() {
          return depth;
        }
  
    		public com.contivo.mixedruntime.model.Block getParent() {
            return blocks[0];
          }
  
    		public boolean isMandatory() {
    			return false;
    		}

    		public String getName() {
          return name;
        }
  
    		@SuppressWarnings("unchecked")
    		public void populate(com.contivo.mixedruntime.common.IterationHierarchy n, DiskBackedMap<CacheKey, Object> dataMap, Context transformContext, Object errContext, DiskBackedMap<CacheKey, MapTrace> traceMap) {

		com.contivo.mixedruntime.common.IterationList n1 = copy( n );
        n1.addIndex(0);
        boolean ignore = true;
        // Asks the parser for the wildcard data under the root path; a null or empty list is
        // handled like no data.
        List<String> xsAnyData = (errContext != null && !n1.shorterThan(xPath)?((InputParser)errContext).getXsAnyData("root^2|root",1):null);
      		CacheKey absoluteKey = n1.getKey(this,true);
	        if( xsAnyData == null || xsAnyData.isEmpty() )
      		{
	
      			// With no data, BLANK_DATA is cached at index 0, and the loop key of the original
      			// n receives "XSANY", each at most once.
      			if( !dataMap.containsKey(absoluteKey) )
			{

			          dataMap.put(absoluteKey, ParserUtil.BLANK_DATA);
            				transformContext.processBlock( this, absoluteKey );
            				 absoluteKey = n.getLoopKey(this,true);
        					if (!dataMap.containsKey(absoluteKey)) {
       					 dataMap.put(absoluteKey, xPath.substring(xPath.lastIndexOf('|')+1));
                    	transformContext.processBlock(this, absoluteKey);
                		}
                		}


      		}
		else
		{
		// Each list entry goes to the next index: after every item the last index of n1 is swapped
		// for i. For example, three items land at trailing indices 0, 1 and 2.
		int i=0;
       for (String anybodyData : xsAnyData) {
			
	              absoluteKey = n1.getKey(this,true);

      				// An index that already has a value keeps it; the loop still moves on to the
      				// next index.
      				if( !dataMap.containsKey(absoluteKey) )
			{ CacheKey.MessageKey mk = ParserUtil.convertToMessageKey(absoluteKey, getLogicalRecord(), ignore);
            dataMap.put(absoluteKey, 
                    format.prepareSourceFieldData(
                    transformContext, anybodyData, xPath, ignore, true, mk, false));

            				
            				transformContext.processBlock( this, absoluteKey );

				}
				n1.removeLastIndex();
				i++;
				n1.addIndex(i);

      	
	      }
        // After the loop, the loop key on the original n gets the last path segment "XSANY" once,
        // as endLoop does for mixedElem.
        absoluteKey = n.getLoopKey(this,true);
        if (!dataMap.containsKey(absoluteKey)) {
       dataMap.put(absoluteKey, xPath.substring(xPath.lastIndexOf('|')+1));
                    transformContext.processBlock(this, absoluteKey);
                }

     	}

     	}

    		public void forgetData(CacheKey cacheKey, DiskBackedMap<CacheKey, Object> dataMap) {

      		}
  
    		public int lastChild() {
    				return 9;
    		}
 
    			} , 9);
									
  
  }

  /**
   * Places the block at slot pos, which every caller sets equal to the block's getNumber. A pos of
   * 10 or more throws ArrayIndexOutOfBoundsException.
   */
  protected static void addBlock(com.contivo.mixedruntime.model.InputBlock blk, int pos) {
    
    blocks[pos] = blk;
  }

  /**
   * Starts parsing asynchronously. The context registers an InputActor under this class name plus
   * a random UUID, so each call gets a distinct name, and the actor is sent an InputMessage. The
   * method returns without waiting for the parse.
   */
  public void parse() {
    transformContext.addActor(InputActor.class, this.getClass().getName() + UUID.randomUUID().toString()).tell(new InputMessage(), ActorRef.noSender());
  }

  /**
   * Non-static, so each message carries this instance's parser, context and isFinished into the
   * actor.
   */
  public class InputMessage {
    public void parse() {
      try {
        // InputTerminated is swallowed as a normal stop; any other exception is passed to the
        // context's terminate.
        parser.parse();
      } catch (ParserUtil.InputTerminated ignore) {
      } catch (Exception ex) {
        transformContext.terminate(ex);
      }
      // isFinished is then set and an empty string is sent to the context's inbox actor.
      isFinished = true;
      transformContext.getInbox().getRef().tell("", ActorRef.noSender());
    }
  }
  
  /**
   * Handles InputMessage and ignores other message types. It asks to stop itself before running
   * the parse; in Akka, stopping takes effect after the current message, so the parse still runs
   * in full on this actor.
   */
  public static class InputActor extends UntypedActor {
    public void onReceive(Object msg) throws Exception {
      if (msg instanceof In_Transform_root_to_root0.InputMessage) {
        In_Transform_root_to_root0.InputMessage m = (In_Transform_root_to_root0.InputMessage) msg;
        getContext().stop(getSelf());
        m.parse();
      }
    }
  }

  /**
   * n must be an IterationList, or the cast throws ClassCastException; the returned list is a new
   * object and n is not changed.
   */
  private static com.contivo.mixedruntime.common.IterationList copy(com.contivo.mixedruntime.common.IterationHierarchy n)
  {
    com.contivo.mixedruntime.common.IterationList n1 = new com.contivo.mixedruntime.common.IterationList();
    n1.copy((com.contivo.mixedruntime.common.IterationList)n);
    return n1;
  }

  /**
   * Collects the Integer values cached for block b at trailing indices 0, 1, 2 and onward under n,
   * stopping at the first missing key or non-Integer value. It returns null for a looping block
   * whose loop key was never written. For example, Integers at indices 0 and 1 with nothing at 2
   * give a two-element list. n is changed during the walk but ends with its original indices.
   */
  private static List<Integer> getRealIndices(
                                              com.contivo.mixedruntime.model.Block b,
                                              com.contivo.mixedruntime.common.IterationList n,
                                              DiskBackedMap<CacheKey, Object> dMap) {
    if (b.isLooping() && !dMap.containsKey(n.getLoopKey(b,true))) {
      return null;
    }
    List<Integer> l = new ArrayList<Integer>();
    n.addIndex(0);
    CacheKey key = n.getKey(b,true);
    while (dMap.containsKey(key)) {
      Object direct = dMap.get(key);
      if (!(direct instanceof Integer)) {
        break;
      }
      l.add((Integer) direct);
      // Replaces the last index with the next one; for example, 0 becomes 1.
      n.addIndex(n.removeLastIndex() + 1);
      key = n.getKey(b,true);
    }
    //remove the extra 0 on the end
    n.removeLastIndex();
    return l;
  }
}
