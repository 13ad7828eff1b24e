import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** CommandConvStdout executes a command and puts the stdout output 
    of that command in a file. after the finish of the command 
    the java program returns with the commands exit code. 
 */

public class CommandConvStdout {

		public static void main (String[] args) {
			try {
        // let the system execute the command in args 
				Process	dotproc = new ProcessBuilder (args).redirectError (ProcessBuilder.Redirect.DISCARD).start();
				
        // Get the input streams of the Process 
        InputStream inp = dotproc.getInputStream();
        InputStreamReader inpreader = new InputStreamReader (inp);
        BufferedReader bufInpReader = new BufferedReader (inpreader);					
				
        // Open the file for writing we log stdout there
				FileWriter logfile = new FileWriter("temp/_stderr.txt");
				
        String line;				
				        
        InputStream err = dotproc.getErrorStream();
        InputStreamReader errreader = new InputStreamReader (err);
				
				// Reading stdout to the end lets the child keep writing. The loop ends once the
				// child closes stdout, normally at exit.
				while ((line = bufInpReader.readLine()) != null){
         			// write the stdout line to the logfile
          		logfile.write(line);
          		logfile.write("\n");
          		logfile.flush();
						
      		    // consume whatever stderr is available right now
      		    while (errreader.ready())  errreader.read();
			    }
          logfile.close();						
          // wait for the spawned process to end and exit with its exit code
         	try {
            	 // waitFor runs only after stdout has closed, and its result becomes this JVM's
            	 // exit status.
            	 System.exit(dotproc.waitFor());
          } catch (Exception te) {
            	te.printStackTrace();
          }
      } catch (IOException e) {
 			    e.printStackTrace();
 			    System.exit(1);
  	  }

    }
	
}
