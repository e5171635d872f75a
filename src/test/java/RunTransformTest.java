/*
 * Checks RunTransform.transform end to end on fixed XML documents, comparing what it prints and
 * the flag it returns. Each case goes through a Run, which captures stdout and stderr. Expected
 * output ends with the platform line separator because transform prints the result with println.
 * The cases cover the sample file, missing groups, missing mandatory data with and without
 * ignoreIteration, documents that fail to match or parse, a transform given no input, and one
 * input object reused across documents as main does.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.contivo.mixedruntime.common.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class RunTransformTest {
    /**
     * The target document for example/input.xml on one line; foo3 holds markup as escaped text, so
     * the ampersand inside it appears escaped twice.
     */
    private static final String SAMPLE_OUTPUT = "<root><mixedElem a=\"1\" b=\"2\"/><SCElem>hello world<foo3>&lt;note lang=\"en\"&gt;"
            + "hi &amp;amp; bye&lt;/note&gt;</foo3></SCElem><anyElem><mixedElem a=\"1\" b=\"2\">hello world<foo1>x</foo1>"
            + "<foo2>y</foo2></mixedElem></anyElem><mixedElem a=\"1\" b=\"2\">hello world<foo1>x</foo1><foo2>y</foo2>"
            + "</mixedElem><mixedElem c=\"3\">again<foo1>p</foo1><foo2>q</foo2></mixedElem></root>";
    private static final String NL = System.lineSeparator();

    /** What one run printed, and whether it succeeded. */
    private static class Run {
        boolean ok;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final ByteArrayOutputStream err = new ByteArrayOutputStream();

        Run(In_Transform_root_to_root0 input) {
            // transform runs inside the constructor, so a Run holds finished output once it
            // exists, and autoflush leaves nothing buffered in either stream.
            ok = RunTransform.transform(input, new PrintStream(out, true), new PrintStream(err, true));
        }

        String out() {
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        String err() {
            return new String(err.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static InputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each call wraps one document in a fresh input; ignoreIteration goes in as the input's third
     * constructor argument, which the mandatory-data test switches on.
     */
    private static Run run(String xml, boolean ignoreIteration) throws Exception {
        return new Run(new In_Transform_root_to_root0(stream(xml), 1, ignoreIteration));
    }

    @Test
    public void sampleInputGivesTheTargetDocument() throws Exception {
        try (InputStream sample = new FileInputStream("example/input.xml")) {
            Run run = new Run(new In_Transform_root_to_root0(sample, 1, false));
            // The captured stderr is the assertion message, so a failing run shows what it
            // reported.
            assertTrue(run.err(), run.ok);
            assertEquals(SAMPLE_OUTPUT + NL, run.out());
            assertEquals("", run.err());
        }
    }

    @Test
    public void documentWithoutMixedElemGivesEmptyTargetGroups() throws Exception {
        Run run = run("<root><SCElem/><anyElem>a</anyElem></root>", false);
        // With no mixedElem in the source, the target still gets an empty mixedElem and an empty
        // anyElem, and anyElem's text a ends up in foo3.
        assertEquals("<root><mixedElem/><SCElem><foo3>a</foo3></SCElem><anyElem/></root>" + NL, run.out());
    }

    @Test
    public void missingMandatoryDataIsReportedAndFailsTheRun() throws Exception {
        // The second mixedElem has text and foo2 but no foo1, and SCElem is empty, so both a
        // source and a target item are missing.
        String xml = "<root><mixedElem a=\"1\"><foo1>a</foo1><foo2>b</foo2></mixedElem>"
                + "<mixedElem>t<foo2>d</foo2></mixedElem><SCElem/><anyElem>a</anyElem></root>";
        Run run = run(xml, false);
        // A map error fails the run, but nothing threw, so the output is still printed.
        assertFalse(run.ok);
        assertTrue(run.out().startsWith("<root><mixedElem a=\"1\"/><SCElem><foo3>a</foo3></SCElem>"));
        assertTrue(run.err(), run.err().contains("error: missing mandatory target item root|root|SCElem|*body"));
        // The indices come from the parser's positions: the root's two levels are 0, the second
        // mixedElem is occurrence 1, and foo1 below it is at 0.
        assertTrue(run.err(), run.err().contains("error: missing mandatory source item root^2|root|mixedElem|foo1 [0, 0, 1, 0]"));

        // With ignoreIteration set, the missing source item is no longer reported, while the
        // missing target body still is.
        Run ignoring = run(xml, true);
        assertFalse(ignoring.err(), ignoring.err().contains("root^2|root|mixedElem|foo1"));
        assertTrue(ignoring.err(), ignoring.err().contains("root|root|SCElem|*body"));
    }

    @Test
    public void documentThatDoesNotMatchFailsWithoutOutput() throws Exception {
        // A wrong root element is rejected before any data is stored, so transform catches the
        // exception and prints nothing on stdout.
        Run otherRoot = run("<other><mixedElem/></other>", false);
        assertFalse(otherRoot.ok);
        assertEquals("", otherRoot.out());
        assertTrue(otherRoot.err(), otherRoot.err().contains("root element is <other>"));

        // The input stops inside foo1, so parsing fails on the missing end tags before any output
        // is written.
        Run truncated = run("<root><mixedElem a=\"1\">t<foo1>", false);
        assertFalse(truncated.ok);
        assertEquals("", truncated.out());
        assertTrue(truncated.err(), truncated.err().contains("expected end tags </foo1></mixedElem></root>"));
    }

    @Test
    public void transformWithoutInputThrows() throws Exception {
        // The context is created outside the try so that finally can close it; closing ends its
        // actor system even though the call is expected to throw.
        Context context = new Context();
        try {
            // This overload passes no input, so initializeTransform must reject the call; fail()
            // catches the case where it returns normally.
            new Transform_root_to_root().initializeTransform(context);
            fail();
        } catch (RuntimeException e) {
            assertEquals("The transform expects 1 inputs. However, only 0 input(s) are passed into the transform.",
                    e.getMessage());
        } finally {
            context.close();
        }
    }

    @Test
    public void laterDocumentsReuseTheInput() throws Exception {
        // Three mixedElem occurrences, the last with an escaped quote in an attribute, which the
        // output keeps escaped.
        String three = "<root><mixedElem>t1<foo1>a</foo1><foo2>b</foo2></mixedElem><mixedElem>t2<foo1>c</foo1>"
                + "<foo2>d</foo2></mixedElem><mixedElem z=\"&quot;\">t3<foo1>e</foo1><foo2>f</foo2></mixedElem>"
                + "<SCElem/><anyElem>a</anyElem></root>";
        // Only the first occurrence feeds SCElem and anyElem, while each occurrence becomes its
        // own target mixedElem in order.
        String threeOutput = "<root><mixedElem/><SCElem>t1<foo3>a</foo3></SCElem><anyElem><mixedElem>t1<foo1>a</foo1>"
                + "<foo2>b</foo2></mixedElem></anyElem><mixedElem>t1<foo1>a</foo1><foo2>b</foo2></mixedElem>"
                + "<mixedElem>t2<foo1>c</foo1><foo2>d</foo2></mixedElem><mixedElem z=\"&quot;\">t3<foo1>e</foo1>"
                + "<foo2>f</foo2></mixedElem></root>" + NL;
        // A fresh input produces the text that the reused input must match below.
        assertEquals(threeOutput, run(three, false).out());

        In_Transform_root_to_root0 input;
        try (InputStream sample = new FileInputStream("example/input.xml")) {
            input = new In_Transform_root_to_root0(sample, 1, false);
            assertEquals(SAMPLE_OUTPUT + NL, new Run(input).out());
        }
        // The same order as main: point the input at the next stream, then reset it with the
        // document's index before running again.
        input.setSource(stream(three));
        input.reset(1);
        Run second = new Run(input);
        assertTrue(second.err(), second.ok);
        assertEquals(threeOutput, second.out());
    }
}
