/*
 * Drives one output pass. run opens the outer blocks and processes each data block only once it is
 * ready. It then writes fixed empty fields, closes each block and checks minimum occurrences on
 * it. processBlock and continueLooping share one waiting scheme: they poll the context, wait on
 * the inbox, and throw a timeout once more than 120 waits in a row come back empty. Every 30th
 * empty wait they ask the context to check the input. In mock mode processBlock forces output and
 * continueLooping stops at once. Block indexes and order are fixed, so each start must stay paired
 * with its end, nested as shown.
 */
import akka.actor.Inbox;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.IterationIndexMap;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.util.TransformUtil;
import com.contivo.transform.MapTrace;

public class Out_Transform_root_to_root0 {

		static long runningTime = 0;
		static long firstTime = 0;

            private static java.lang.Integer heirIDCounter = 0;
			private static java.util.Stack<Integer> parentStack = new java.util.Stack<Integer>();
			private static java.lang.Integer parentBlockToEnd = new java.lang.Integer(0);
			private static java.lang.Integer rootHeirBlockNumber = new java.lang.Integer(-1);

			/**
			 * Set from the transform at the start of run; being static, it is shared by every run
			 * of this class.
			 */
			private static java.util.Map<String, String[][]> restrictions = null;

        /**
         * Mock mode calls block.process directly, with forced output on only for that call.
         * Otherwise it waits until context.forceProcess accepts the block, then registers the
         * block's use under its hierarchy key.
         */
        public static void processBlock(Context context, Block block, IterationHierarchy iHier, DiskBackedMap<CacheKey, Object> dbBackedMap, DiskBackedMap<CacheKey, MapTrace> traceDbBackedMap, Inbox inbox, boolean mockOutput, Output output)
        throws Exception
        {
            // Checked before any work, so a terminated transform throws the stored terminator
            // instead of waiting.
            if(context.isTerminated())
                throw context.getTerminator();
            if(mockOutput)
            {
                output.setForceOutput(true);
                block.process(iHier, dbBackedMap, context, traceDbBackedMap, output);
                output.setForceOutput(false);
            }
            else
            {
                int counter = 0;
                // Taken once, before waiting, for both the timeout message and registerUsage.
                CacheKey hierarchyKey = iHier.getKey(block, false);
                boolean readyToProcess = context.forceProcess(block, iHier, output);
                for(; !readyToProcess; readyToProcess = context.forceProcess(block, iHier, output))
                {
                    if(context.isTerminated())
                        throw context.getTerminator();
                    // A false return counts as an idle wait and a true one resets the count, so
                    // only 121 idle waits in a row time out; 100 idle, one message, then 100 idle
                    // does not.
                    if(!TransformUtil.waitForInbox(inbox, context, block, true))
                    {
                        counter++;
                        if(counter > 120)
                            throw new Exception("Transform Timed Out, " + hierarchyKey + " was never processed.");
                        // Fires at idle counts 30, 60, 90 and 120.
                        if(counter % 30 == 0)
                            context.checkInputStillRunning(block);
                    } else
                    {
                        counter = 0;
                    }
                }

                // Reached only on the non-mock path, after forceProcess has returned true.
                context.registerUsage(block, hierarchyKey, block, dbBackedMap);
            }
        }

        /**
         * Polls nextLoop until the status is no longer INCOMPLETE, then returns true only for
         * HASNEXT, so any other final status ends the caller's loop. Mock mode returns false at
         * once.
         */
        public static boolean continueLooping(Context context, Block block, IterationHierarchy iHier, DiskBackedMap<CacheKey, Object> dbBackedMap, Inbox inbox, boolean mockOutput)
        throws Exception
        {
            if(context.isTerminated())
                throw context.getTerminator();
            if(mockOutput)
            {
                return false;
            } else
            {
                int counter = 0;
                LoopingControl.Status loopStatus;
                for(loopStatus = context.nextLoop(iHier, block); loopStatus == LoopingControl.Status.INCOMPLETE; loopStatus = context.nextLoop(iHier, block))
                {
                    if(context.isTerminated())
                        throw context.getTerminator();
                    if(!TransformUtil.waitForInbox(inbox, context, block, true))
                    {
                        // Pre-increment, so the 121st idle wait in a row throws; the key is built
                        // only here because only the message needs it.
                        if(++counter > 120)
                        {
                            CacheKey hierarchyKey = iHier.getKey(block, false);
                            throw new Exception("Transform Timed Out, " + hierarchyKey + " was never processed.");
                        }
                        if(counter % 30 == 0)
                        {
                            // Unlike processBlock, this also logs the key to stderr at each 30th
                            // idle wait.
                            System.err.println("Loop Timeout " + iHier.getKey(block, false));
                            context.checkInputStillRunning(block);
                        }
                    } else
                    {
                        counter = 0;
                    }
                }

                return loopStatus == LoopingControl.Status.HASNEXT;
            }
        }

        /**
         * Walks the block array in a fixed nesting: 0 and 1 open, 2 is processed inside 1, 3 holds
         * 4 and 5, 6 holds 7, 8 repeats, and 0 closes last before the output is closed.
         */
        public static void run(Output output, Transform transform, DiskBackedMap<CacheKey, Object> dbBackedMap, Context context) throws Exception
        {
        	
							    			        Inbox inbox = context.getInbox();
						                    Block blocks[] = transform.getOutputBlocks();
						                    Out_Transform_root_to_root0.restrictions = transform.getRestrictions();
						                    IterationIndexMap iHier = new IterationIndexMap();
						                    blocks[0].start(iHier, dbBackedMap, context, transform.getTraceMap(), output);
						                    blocks[1].start(iHier, dbBackedMap, context, transform.getTraceMap(), output);
						                    processBlock(context, blocks[2], iHier, dbBackedMap, transform.getTraceMap(), inbox, false, output);
						                    // Validation runs only when the block wrote no data;
						                    // the fourth argument is 0 for blocks 2, 7 and 8 and 1
						                    // for the others.
						                    if(!output.isHasData())
						                        ParserUtil.doMinIterationValidation(context, iHier, blocks[2], 0, false, dbBackedMap, transform.getTraceMap(), false);
						                    // The substring after the last '|' is the leaf name,
						                    // e.g. "root|root|mixedElem|*body" gives "*body"; each
						                    // field is written with a null value.
						                    output.value(new FieldData("*body", "", 1, 203, false, FieldData.FieldType.mixedContent, true, null, false, "root|root|mixedElem|*body".substring("root|root|mixedElem|*body".lastIndexOf("|") + 1)),
						                        null);
						                    output.value(new FieldData("foo1", "", 1, 200, false, FieldData.FieldType.element, true, null, false, "root|root|mixedElem|foo1".substring("root|root|mixedElem|foo1".lastIndexOf("|") + 1)),
						                        null);
						                    output.value(new FieldData("foo2", "", 1, 200, false, FieldData.FieldType.element, true, null, false, "root|root|mixedElem|foo2".substring("root|root|mixedElem|foo2".lastIndexOf("|") + 1)),
						                        null);
						                    blocks[1].end(output);
						                    
						                    // Validation works on a copy so iHier keeps its state;
						                    // the copy's index for block 1 is its last index plus
						                    // one, e.g. last index 0 gives 1.
						                    IterationIndexMap tempMap = iHier.makeCopy();
						                    tempMap.setIndex(blocks[1], false, ParserUtil.getLastIndex(tempMap.getKey(blocks[1], false)).intValue()+1);
						                    if(ParserUtil.doMinIterationValidation(context, tempMap, blocks[1], 1, false, dbBackedMap,transform.getTraceMap(),  false) == ParserUtil.BLANK_MIN_ERROR_DATA)
						                    {
						                    }
						                    
						                    blocks[3].start(iHier, dbBackedMap, context, transform.getTraceMap(), output);
						                    processBlock(context, blocks[4], iHier, dbBackedMap, transform.getTraceMap(), inbox, false, output);
						                    if(!output.isHasData())
						                        ParserUtil.doMinIterationValidation(context, iHier, blocks[4], 1, false, dbBackedMap, transform.getTraceMap(), false);
						                    processBlock(context, blocks[5], iHier, dbBackedMap, transform.getTraceMap(), inbox, false, output);
						                    if(!output.isHasData())
						                        ParserUtil.doMinIterationValidation(context, iHier, blocks[5], 1, false, dbBackedMap, transform.getTraceMap(), false);
						                    output.value(new FieldData("foo4", "", 1, 200, false, FieldData.FieldType.element, true, null, false, "root|root|SCElem|foo4".substring("root|root|SCElem|foo4".lastIndexOf("|") + 1)),
						                        null);
						                    blocks[3].end(output);
						                    
						                    tempMap = iHier.makeCopy();
						                    // Same copy-and-advance step as for block 1, here for
						                    // block 3.
						                    tempMap.setIndex(blocks[3], false, ParserUtil.getLastIndex(tempMap.getKey(blocks[3], false)).intValue()+1);
						                    
						                    if(ParserUtil.doMinIterationValidation(context, tempMap, blocks[3], 1, false, dbBackedMap,transform.getTraceMap(),  false) == ParserUtil.BLANK_MIN_ERROR_DATA)
						                    {
						                    }
						                       
						                    blocks[6].start(iHier, dbBackedMap, context, transform.getTraceMap(), output);
						                    processBlock(context, blocks[7], iHier, dbBackedMap, transform.getTraceMap(), inbox, false, output);
						                    if(!output.isHasData())
						                        ParserUtil.doMinIterationValidation(context, iHier, blocks[7], 0, false, dbBackedMap, transform.getTraceMap(), false);
						                    blocks[6].end(output);
						                    
						                    tempMap = iHier.makeCopy();
						                    // Same step again for block 6, after its end has been
						                    // written.
						                    tempMap.setIndex(blocks[6], false, ParserUtil.getLastIndex(tempMap.getKey(blocks[6], false)).intValue()+1);
						                    if(ParserUtil.doMinIterationValidation(context, tempMap, blocks[6], 1, false, dbBackedMap,transform.getTraceMap(),  false) == ParserUtil.BLANK_MIN_ERROR_DATA)
						                    {
						                    }
						                       
						                    // the first pass always runs; later passes only while the loop control reports more data
						                    int index = 0;
						                    boolean keepLooping = true;
						                    // continueLooping runs before every pass, the first
						                    // included, and the || lets index 0 enter even if it
						                    // returns false. After it returns false,
						                    // short-circuiting stops further calls; true, true,
						                    // false gives three passes.
						                    while(((keepLooping && (keepLooping = continueLooping(context, blocks[8], iHier, dbBackedMap,inbox, false))) || index == 0) && index < Integer.MAX_VALUE)
						                    {
						                        // Each pass tags the output with its zero-based
						                        // index before processing block 8.
						                        output.setIndex(index);
						                        output.setLooping();
						                        index++;
						                        processBlock(context, blocks[8], iHier, dbBackedMap, transform.getTraceMap(), inbox, false, output);
						                    }

						                    tempMap = iHier.makeCopy();
						                    // Unlike the earlier blocks, the index here is the
						                    // pass count itself, e.g. 3 after three passes.
						                    tempMap.setIndex(blocks[8], false, index);
						                    if(ParserUtil.doMinIterationValidation(context, tempMap, blocks[8], 0, false, dbBackedMap,transform.getTraceMap(),  false) == ParserUtil.BLANK_MIN_ERROR_DATA)
						                    {
						                    }
						                    // The index is cleared and forced output left on while
						                    // block 0 closes and the output is closed.
						                    output.resetIndex();
						                    output.setForceOutput(true);

						                    blocks[0].end(output);

            
           output.close();
            
        }

    
}
