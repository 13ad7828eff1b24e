import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** CommandConvStderr executes a command and puts the stderr output 
    of that command in a file. after the finish of the command 
    the java program returns with the commands exit code. 
 */

public class CommandConvStderr {

		public static void main (String[] args) {
			try {
        // let the system execute the command in args 
				Process	dotproc = new ProcessBuilder (args).redirectOutput (ProcessBuilder.Redirect.DISCARD).start();
				
        // Get the input streams of the Process 
				InputStream err = dotproc.getErrorStream();
				InputStreamReader errreader = new InputStreamReader (err);
				BufferedReader bufErrReader = new BufferedReader (errreader);					

        // Open the file for writing we log stderr there
				FileWriter logfile = new FileWriter("temp/_stderr.txt");

				String line;	
				
        // stdout of the command is discarded
        InputStream inp = dotproc.getInputStream();
        InputStreamReader inpreader = new InputStreamReader (inp);
				
        // Reading stderr to the end keeps the child from blocking on a full pipe. The loop ends
        // once the child closes stderr, normally at exit.
        while ((line = bufErrReader.readLine()) != null){
         			// write the stderr message to the logfile
          		logfile.write(line);
          		logfile.write("\n");
          		// Flushing each line keeps the log current if this program is killed.
          		logfile.flush();
						
      		    // consume whatever stdout is available right now
      		    while (inpreader.ready())  inpreader.read();
			    }
          logfile.close();			
          // wait for the spawned process to end and exit with its exit code
         	try {
            	 System.exit(dotproc.waitFor());
          } catch (Exception te) {
            	te.printStackTrace();
          }
      } catch (IOException e) {
 			    e.printStackTrace();
 			    // Covers a failed start or a missing temp directory. The command's own exit code
 			    // is not available then.
 			    System.exit(1);
  		}

    }
	
}
