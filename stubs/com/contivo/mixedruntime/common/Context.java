// Replacement of the Contivo runtime (see README): one run of a transform. Holds the data maps, the actor
// system the inputs parse on, the inbox the output's thread waits on, and the messages of the run.
package com.contivo.mixedruntime.common;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Inbox;
import akka.actor.Props;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.transform.MapTrace;
import com.typesafe.config.ConfigFactory;

import java.util.ArrayList;
import java.util.List;

public class Context {
    /** The attributes of an element that no block names, joined with delim. */
    public static class XSAnyAttributeData {
        public String name;
        public Object value;
        public String delim;
    }

    public Object[] gtfs;
    public FieldFormat[] gtfFormats;

    // every progress message must reach the inbox, or the end of an input could be dropped
    private final ActorSystem system = ActorSystem.create("transform",
            ConfigFactory.parseString("akka.actor.dsl.inbox-size = " + Integer.MAX_VALUE));
    private final Inbox inbox = Inbox.create(system);
    private final List<DiskBackedMap<CacheKey, Object>> inputDataMaps = new ArrayList<>();
    private DiskBackedMap<CacheKey, Object> targetMap;
    private int inputsStarted;
    private int inputsFinished;
    private volatile Exception terminator;
    private boolean mapError;
    private final List<String> messages = new ArrayList<>();

    public Inbox getInbox() {
        return inbox;
    }

    public ActorRef addActor(Class<?> actorClass, String name) {
        inputsStarted++;
        return system.actorOf(Props.create(actorClass), name);
    }

    public void addInputDataMap(DiskBackedMap<CacheKey, Object> dataMap) {
        inputDataMaps.add(dataMap);
    }

    /** Swaps the data map of this transform's one input. */
    public void setInputDataMap(DiskBackedMap<CacheKey, Object> dataMap, int recCount) {
        inputDataMaps.set(0, dataMap);
    }

    public DiskBackedMap<CacheKey, Object> getInputDataMap(int input) {
        return inputDataMaps.get(input);
    }

    public DiskBackedMap<CacheKey, MapTrace> getInputTraceMap(int input) {
        return null;
    }

    // this runtime keeps no identity values between records
    public void initializeIdentityBuffer() {
    }

    public void resetIdentityBuffer(int recCount) {
    }

    public void generateDependencies(Block[] blocks, boolean unused, DiskBackedMap<CacheKey, Object> targetMap,
                                     DiskBackedMap<CacheKey, MapTrace> traceMap,
                                     DiskBackedMap<CacheKey, Object>[] inputMaps) {
        this.targetMap = targetMap;
    }

    /** A sign of progress for the output's thread, nothing more. */
    public void processBlock(Block block, CacheKey key) {
        inbox.getRef().tell(key, ActorRef.noSender());
    }

    /** Counted by TransformUtil.waitForInbox when an input's end reaches the inbox. */
    public void inputFinished() {
        inputsFinished++;
    }

    private boolean inputsRunning() {
        return inputsFinished < inputDataMaps.size();
    }

    public boolean forceProcess(Block block, IterationHierarchy iHier, Output output) {
        if (inputsRunning())
            return false;
        block.process(iHier, targetMap, this, null, output);
        return true;
    }

    public void checkInputStillRunning(Block block) throws Exception {
        if (inputsFinished >= inputsStarted)
            throw new Exception("No input is running to give the data of " + block.getXpath());
    }

    /** Moves the looping block and its source block to the next source occurrence, when there is one. */
    public LoopingControl.Status nextLoop(IterationHierarchy iHier, Block block) {
        IterationIndexMap indices = (IterationIndexMap) iHier;
        Block source = block.getLoopControl().get(0).getAssociations().get(0).getBlock();
        Integer current = indices.getIndex(block, false);
        int next = current == null ? 0 : current + 1;
        IterationIndexMap probe = indices.makeCopy();
        probe.setIndex(source, false, next);
        if (!ParserUtil.isNoData(getInputDataMap(0).get(probe.getKey(source, true)))) {
            indices.setIndex(block, false, next);
            indices.setIndex(source, false, next);
            return LoopingControl.Status.HASNEXT;
        }
        return inputsRunning() ? LoopingControl.Status.INCOMPLETE : LoopingControl.Status.DONE;
    }

    public void registerUsage(Block block, CacheKey key, Block user, DiskBackedMap<CacheKey, Object> dataMap) {
        dataMap.remove(key);
    }

    public void terminate(Exception ex) {
        terminator = ex;
        inbox.getRef().tell(ex, ActorRef.noSender());
    }

    public boolean isTerminated() {
        return terminator != null;
    }

    public Exception getTerminator() {
        return terminator;
    }

    /** Keeps a readable line; type 10 is an error, 11 a warning. */
    public void addMessage(int type, String messageKey, String[] functionName, Object[] args, Object value,
                           java.util.Map<String, Object> details, CacheKey.MessageKey key) {
        messages.add((type == 10 ? "error: " : "warning: ") + messageKey + (key == null ? "" : " " + key));
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMapError(boolean mapError) {
        this.mapError = mapError;
    }

    public boolean getMapError() {
        return mapError;
    }

    /** Ends the actor system. */
    public void close() {
        system.terminate();
    }
}
