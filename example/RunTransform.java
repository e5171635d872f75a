// The host's part: what the program that loads this transform does, and no more. Transforms each file named
// on the command line and prints each result on stdout, each message of the run on stderr; exits non-zero
// when a run threw or reported a map error.
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.model.XmlOutput;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringWriter;

public class RunTransform {

    public static void main(String[] args) throws Exception {
        boolean ok = true;
        // The first file builds the input. Each later file reuses that one object: it gets the new
        // stream through setSource and is reset with the file's index.
        In_Transform_root_to_root0 input = null;
        for (int i = 0; i < args.length; i++) {
            try (InputStream stream = new FileInputStream(args[i])) {
                if (input == null) {
                    input = new In_Transform_root_to_root0(stream, 1, false);
                } else {
                    input.setSource(stream);
                    input.reset(i);
                }
                // With &=, a failed file does not stop the loop, so every file is still
                // transformed and the exit code still reports any failure.
                ok &= transform(input, System.out, System.err);
            }
        }
        System.out.flush();
        System.exit(ok ? 0 : 1);
    }

    /** Runs the document set on input through a new transform; prints its output only when the run did not throw. */
    public static boolean transform(In_Transform_root_to_root0 input, PrintStream out, PrintStream err) {
        // The context is made outside the try so that finally can print its messages and close it,
        // even when building the transform throws.
        Context context = new Context();
        try {
            Transform_root_to_root transform = new Transform_root_to_root();
            transform.initializeTransform(context, input);
            StringWriter result = new StringWriter();
            Out_Transform_root_to_root0.run(new XmlOutput(result), transform, transform.getDataMap(), context);
            // The output is printed before the map error is checked, so a run that only reports
            // map errors still prints its document.
            out.println(result);
            return !context.getMapError();
        } catch (Exception e) {
            err.println("error: " + e);
            return false;
        } finally {
            // Messages are printed on success and on failure alike, after any exception line.
            for (String message : context.getMessages())
                err.println(message);
            context.close();
        }
    }
}
