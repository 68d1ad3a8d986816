// Stand-in for cpdetector (info.monitorenter.cpdetector.io): one way of telling a text's charset.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public interface ICodepageDetector {
	/** The charset of the first length bytes of in, or null when this detector cannot tell. */
	Charset detectCodepage(InputStream in, int length) throws IOException;
}
