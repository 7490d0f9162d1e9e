/*
 * Defines a Gradle task that asks for an agent to be attached to a process in deinstrument mode.
 * Its task action reads the system property NewLens.AgentArgs and puts deinstrument=true in front
 * of it. It then logs the target pid and passes the resulting argument string to the inherited
 * injectAgent. Every dynamic call goes through a cached array of Groovy call sites whose slot
 * indexes match the names filled in by $createCallSiteArray_1, so the two must change together.
 * The remaining members cache Class and meta-class lookups and expose inherited methods under
 * super$ names for Groovy dispatch.
 */
package com.networkbench.newlens.agent.android;

import groovy.lang.Closure;
import groovy.lang.MetaClass;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Set;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.api.internal.tasks.TaskStateInternal;
import org.gradle.api.internal.tasks.execution.TaskValidator;
import org.gradle.api.plugins.ExtensionContainer;
import org.gradle.api.specs.Spec;
import org.gradle.api.tasks.TaskAction;
import org.gradle.api.tasks.TaskDependency;
import org.gradle.api.tasks.TaskInputs;
import org.gradle.api.tasks.TaskOutputs;
import org.gradle.api.tasks.TaskState;
import org.gradle.internal.service.ServiceRegistry;
import org.gradle.logging.StandardOutputCapture;

public class NetworkBenchNewLensDeinstrumentTask extends NetworkBenchNewLensTask
{
    /**
     * The call-site cache is held softly, so the garbage collector may clear it; $getCallSiteArray
     * then rebuilds it on the next call.
     */
    private static SoftReference $callSiteArray;
    /**
     * Class handles are filled lazily by their getters through loadClass, without synchronization,
     * so concurrent first calls may each load and store the class.
     */
    private static Class classOfThisTask;
    private static Class classOfRuntimeException;
    private static Class classOfString;
    private static Class classOfSystem;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp__239_neverHappen1454577612338;
    public static long __timeStamp;

    /**
     * __$swapInit runs first and leaves the call-site cache empty, so the first use builds it
     * fresh; the two timestamp fields are then set to fixed values.
     */
    static
    {
        __$swapInit();
        __timeStamp__239_neverHappen1454577612338 = 0L;
        __timeStamp = 1454577612338L;
    }

    /**
     * Building or refreshing the call-site cache here means it exists before the task action
     * indexes into it.
     */
    public NetworkBenchNewLensDeinstrumentTask()
    {
        $getCallSiteArray();
    }

    @TaskAction
    public Object networkBenchNewLensDeinstrumentTask()
    {
        try
        {
            CallSite[] callSites = $getCallSiteArray();
            try
            {
                // Call site 0 is getProperty on System; a null result means NewLens.AgentArgs is
                // not set.
                String systemArgs = (String)ScriptBytecodeAdapter.castToType(callSites[0].call(getClassOfSystem(), "NewLens.AgentArgs"), getClassOfString());
                String agentArgs;
                // Both branches build the same string; the flag test only chooses which call-site
                // slots, 1 and 2 or 3 and 4, do the concatenation. Example: with NewLens.AgentArgs
                // set to a=1, agentArgs becomes deinstrument=true;a=1, and when it is unset it
                // stays deinstrument=true.
                if (!(BytecodeInterface8.isOrigZ()) || __$stMC || BytecodeInterface8.disabledStandardMetaClass()) {
                    if (ScriptBytecodeAdapter.compareNotEqual(systemArgs, null))
                        agentArgs = (String)ScriptBytecodeAdapter.castToType(callSites[1].call(callSites[2].call( "deinstrument=true", ";"), systemArgs), getClassOfString());
                    else
                        agentArgs = "deinstrument=true";
                }
                else if (ScriptBytecodeAdapter.compareNotEqual(systemArgs, null))
                    agentArgs = (String)ScriptBytecodeAdapter.castToType(callSites[3].call(callSites[4].call("deinstrument=true", ";"), systemArgs), getClassOfString());
                else
                    agentArgs = "deinstrument=true";

                // Slots 5 through 9 are info, logger, plus, toString and pid, so this logs at info
                // level the message followed by the pid property converted to a string.
                callSites[5].call(callSites[6].callGroovyObjectGetProperty(this), callSites[7].call("[NewLens] Attaching to process for deinstrumentation ", callSites[8].call(callSites[9].callGroovyObjectGetProperty(this))));

                    // callCurrent dispatches injectAgent dynamically on this object, and whatever
                    // it returns becomes the task action's result.
                    return callSites[10].callCurrent(this, agentArgs);
            }
            catch (Exception e)
            {
                // Any Exception raised above, including one from injectAgent, is logged at error
                // level with the exception attached before being wrapped.
                callSites[11].call(callSites[12].callGroovyObjectGetProperty(this), "[NewLens] Error encountered while loading the NetworkBench NewLens Android agent", e);
                    // Slot 13 is the constructor call site, so this builds a RuntimeException with
                    // e as its cause.
                    Object wrapped = callSites[13].callConstructor(getClassOfRuntimeException(), e);
                throw ((Throwable)wrapped);
            }
        }
        catch (Throwable t)
        {
            // The outer catch lets the wrapped RuntimeException, and any Error, leave the method
            // without a throws clause.
            throw rethrow(t);
        }
    }

    private static CallSiteArray $createCallSiteArray()
    {
        // Size 14 covers the indexes 0 through 13 used by the task action; adding a call site
        // means growing this array and naming the new slot below.
        String[] names = new String[14];
        $createCallSiteArray_1(names);
        return new CallSiteArray(getClassOfThisTask(), names);
    }

    /**
     * Index i holds the method or property name dispatched by callSites[i]; reordering these
     * without changing the task action's indexes would call the wrong member.
     */
    private static void $createCallSiteArray_1(String[] names)
    {
        names[0] = "getProperty";
        names[1] = "plus";
        names[2] = "plus";
        names[3] = "plus";
        names[4] = "plus";
        names[5] = "info";
        names[6] = "logger";
        names[7] = "plus";
        names[8] = "toString";
        names[9] = "pid";
        names[10] = "injectAgent";
        names[11] = "error";
        names[12] = "logger";
        names[13] = "<$constructor$>";
    }

    /**
     * The class is resolved by name through loadClass and cached in a static field; a null field
     * only means it has not been loaded yet.
     */
    private static Class getClassOfThisTask()
    {
        Class c = classOfThisTask;
        if (c == null)
        {
            c = loadClass("com.networkbench.newlens.agent.android.NetworkBenchNewLensDeinstrumentTask");
            classOfThisTask = c;
        }
        return c;
    }

    private static Class getClassOfRuntimeException()
    {
        Class c = classOfRuntimeException;
        if (c == null)
        {
            c = loadClass("java.lang.RuntimeException");
            classOfRuntimeException = c;
        }
        return c;
    }

    private static Class getClassOfString()
    {
        Class c = classOfString;
        if (c == null)
        {
            c = loadClass("java.lang.String");
            classOfString = c;
        }
        return c;
    }

    private static Class getClassOfSystem()
    {
        Class c = classOfSystem;
        if (c == null)
        {
            c = loadClass("java.lang.System");
            classOfSystem = c;
        }
        return c;
    }

    private static CallSite[] $getCallSiteArray()
    {
        CallSiteArray array;
        // Rebuilds when the cache was never made, was cleared by __$swapInit, or had its soft
        // referent reclaimed; the local variable keeps the array strongly reachable until it is
        // returned.
        if ($callSiteArray == null || (array = (CallSiteArray)$callSiteArray.get()) == null)
        {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    public static void __$swapInit()
    {
        // Builds the array and then drops it, leaving $callSiteArray null so the next
        // $getCallSiteArray call creates a new one.
        $getCallSiteArray();
        $callSiteArray = null;
    }

    static Class loadClass(String name)
    {
        try
        {
            // Class.forName uses the caller's class loader; a missing class becomes a
            // NoClassDefFoundError carrying the original message, so callers handle no checked
            // exception.
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    @Override
    protected MetaClass $getStaticMetaClass()
    {
        MetaClass metaClass;
        // A subclass instance gets its meta-class from initMetaClass, while this exact class
        // caches its ClassInfo lookup in $staticClassInfo and reuses it.
        if (getClass() != getClassOfThisTask())
        {
            metaClass = ScriptBytecodeAdapter.initMetaClass(this);
        }
        else
        {
            ClassInfo info = $staticClassInfo;
            if (info == null)
            {
                info = ClassInfo.getClassInfo(getClass());
                $staticClassInfo = info;
            }
            metaClass = info.getMetaClass();
        }
        return metaClass;
    }

    /**
     * Each super$ method forwards directly to the inherited implementation, giving dynamic
     * dispatch a path to the parent version even when this class or a meta-class overrides the
     * member.
     */
    @Override
    public void super$1$wait()
    {
        try
        {
            // Object.wait declares the checked InterruptedException, which rethrow passes on
            // unchecked; calling it without holding this object's monitor throws
            // IllegalMonitorStateException.
            super.wait();
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    @Override
    public void super$2$addValidator(TaskValidator validator)
    {
        super.addValidator(validator);
    }

    @Override
    public int super$2$compareTo(Object o)
    {
        return super.compareTo(o);
    }

    @Override
    public int super$2$compareTo(Task task)
    {
        return super.compareTo(task);
    }

    @Override
    public Task super$2$deleteAllActions()
    {
        return super.deleteAllActions();
    }

    @Override
    public Task super$2$doFirst(Closure closure)
    {
        return super.doFirst(closure);
    }

    @Override
    public Task super$2$doFirst(Action action)
    {
        return super.doFirst(action);
    }

    @Override
    public Task super$2$doLast(Closure closure)
    {
        return super.doLast(closure);
    }

    @Override
    public void super$2$execute()
    {
        super.execute();
    }

    @Override
    public void super$2$executeWithoutThrowingTaskFailure()
    {
        super.executeWithoutThrowingTaskFailure();
    }

    @Override
    public Task super$2$finalizedBy(Object[] paths)
    {
        return super.finalizedBy(paths);
    }

    @Override
    public Set super$2$getDependsOn()
    {
        return super.getDependsOn();
    }

    @Override
    public boolean super$2$getDidWork()
    {
        return super.getDidWork();
    }

    @Override
    public ExtensionContainer super$2$getExtensions()
    {
        return super.getExtensions();
    }

    @Override
    public TaskInputs super$2$getInputs()
    {
        return super.getInputs();
    }

    @Override
    public String super$2$getName()
    {
        return super.getName();
    }

    @Override
    public TaskOutputs super$2$getOutputs()
    {
        return super.getOutputs();
    }

    @Override
    public ServiceRegistry super$2$getServices()
    {
        return super.getServices();
    }

    @Override
    public TaskDependency super$2$getShouldRunAfter()
    {
        return super.getShouldRunAfter();
    }

    @Override
    public StandardOutputCapture super$2$getStandardOutputCapture()
    {
        return super.getStandardOutputCapture();
    }

    @Override
    public TaskState super$2$getState()
    {
        return super.getState();
    }

    @Override
    public TaskStateInternal super$2$getStateInternal()
    {
        return super.getStateInternal();
    }

    @Override
    public TaskDependency super$2$getTaskDependencies()
    {
        return super.getTaskDependencies();
    }

    @Override
    public File super$2$getTemporaryDir()
    {
        return super.getTemporaryDir();
    }

    @Override
    public boolean super$2$hasProperty(String name)
    {
        return super.hasProperty(name);
    }

    @Override
    public Task super$2$mustRunAfter(Object[] paths)
    {
        return super.mustRunAfter(paths);
    }

    @Override
    public void super$2$onlyIf(Closure closure)
    {
        super.onlyIf(closure);
    }

    @Override
    public void super$2$onlyIf(Spec spec)
    {
        super.onlyIf(spec);
    }

    @Override
    public Object super$2$property(String name)
    {
        return super.property(name);
    }

    @Override
    public void super$2$setDependsOn(Iterable dependsOn)
    {
        super.setDependsOn(dependsOn);
    }

    @Override
    public void super$2$setDescription(String description)
    {
        super.setDescription(description);
    }

    @Override
    public void super$2$setDidWork(boolean didWork)
    {
        super.setDidWork(didWork);
    }

    @Override
    public void super$2$setGroup(String group)
    {
        super.setGroup(group);
    }

    @Override
    public void super$2$setMustRunAfter(Iterable mustRunAfter)
    {
        super.setMustRunAfter(mustRunAfter);
    }

    @Override
    public void super$2$setName(String name)
    {
        super.setName(name);
    }

    @Override
    public void super$2$setOnlyIf(Closure closure)
    {
        super.setOnlyIf(closure);
    }

    @Override
    public void super$2$setOnlyIf(Spec spec)
    {
        super.setOnlyIf(spec);
    }

    @Override
    public void super$2$setProject(Project project)
    {
        super.setProject(project);
    }

    @Override
    public void super$2$setShouldRunAfter(Iterable shouldRunAfter)
    {
        super.setShouldRunAfter(shouldRunAfter);
    }

    @Override
    public TaskDependency super$2$shouldRunAfter(Object[] paths)
    {
        return super.shouldRunAfter(paths);
    }

    @Override
    public String super$2$toString()
    {
        return super.toString();
    }

    /**
     * This group forwards to members of the parent task class, including injectAgent, which the
     * task action reaches by name.
     */
    public MetaClass super$4$$getStaticMetaClass()
    {
        return super.$getStaticMetaClass();
    }

    public Object super$4$getJarFilePath()
    {
        return super.getJarFilePath();
    }

    public MetaClass super$4$getMetaClass()
    {
        return super.getMetaClass();
    }

    public Object super$4$getProperty(String name)
    {
        return super.getProperty(name);
    }

    public Object super$4$getpid()
    {
        return super.getpid();
    }

    public Object super$4$injectAgent(String agentArgs)
    {
        return super.injectAgent(agentArgs);
    }

    public Object super$4$invokeMethod(String name, Object args)
    {
        return super.invokeMethod(name, args);
    }

    public void super$4$setMetaClass(MetaClass metaClass)
    {
        super.setMetaClass(metaClass);
    }

    public Object super$4$this$dist$get$3(String name)
    {
        return super.this$dist$get$3(name);
    }

    public Object super$4$this$dist$invoke$3(String name, Object args)
    {
        return super.this$dist$invoke$3(name, args);
    }

    public void super$4$this$dist$set$3(String name, Object value)
    {
        super.this$dist$set$3(name, value);
    }

    /**
     * Reads a field of this object at this class's level, named by name after it passes through a
     * GString and a cast to String; the call-site fetch first makes sure the cache exists.
     */
    public Object this$dist$get$4(String name)
    {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.getGroovyObjectField(getClassOfThisTask(), this,
                (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), getClassOfString()));
    }

    /**
     * Invokes a method by name on this object; despreadList spreads args at position 0, so an
     * array or list passes its elements as separate arguments.
     */
    public Object this$dist$invoke$4(String name, Object args)
    {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(getClassOfThisTask(), this,
                (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), getClassOfString()),
                ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
    }

    /**
     * Writes value into the named field at this class's level, with the name converted the same
     * way as in this$dist$get$4.
     */
    public void this$dist$set$4(String name, Object value)
    {
        $getCallSiteArray();
        ScriptBytecodeAdapter.setGroovyObjectField(value, getClassOfThisTask(), this,
                (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), getClassOfString()));
    }

    // Rethrows any throwable unchecked, so checked exceptions pass through undeclared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so it never throws ClassCastException; the
        // RuntimeException return type exists only so callers can write throw rethrow(t).
        throw (T)thrown;
    }
}
