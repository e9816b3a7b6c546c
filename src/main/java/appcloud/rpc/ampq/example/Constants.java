/*
 * Builds test payloads from a 64-character block: genKbPayload(2) appends it 32 times, giving 2048
 * characters.
 */
package appcloud.rpc.ampq.example;

public class Constants {

	public static String payload_64byte = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
	
	public static String genKbPayload(int n) {
		StringBuffer br = new StringBuffer();
		int len = n*16;
		for ( int i=0; i< len; i++ ) {
			br.append(payload_64byte);
		}
		
		return br.toString();
	}
}
