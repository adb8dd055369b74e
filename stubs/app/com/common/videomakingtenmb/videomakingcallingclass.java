package com.common.videomakingtenmb;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the FFmpeg wrapper library: runs the machine's ffmpeg with the arguments after
 * the first ("ve") and waits for it to end.
 */
public class videomakingcallingclass {

	public static int videomakingfunc(String[] args) {
		ArrayList<String> command = new ArrayList<String>();
		command.add("ffmpeg");
		command.addAll(Arrays.asList(args).subList(1, args.length));
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			return process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
