package appcloud.vp.util;

/**
 * What a command run by the volume provider gave back: its standard output,
 * its error text (empty on success) and its exit value (-1 when it could not be run).
 */
public class CommandResult {
	private String output;
	private String error;
	private int exitValue;

	public CommandResult(String output, String error, int exitValue) {
		this.output = output;
		this.error = error;
		this.exitValue = exitValue;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getError() {
		return error;
	}

	public int getExitValue() {
		return exitValue;
	}

	@Override
	public String toString() {
		return "output: " + output + " | error: " + error + " | exit value: " + exitValue;
	}
}
