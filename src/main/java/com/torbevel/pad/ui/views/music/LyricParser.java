/*
 * Reads a timestamped lyric file and turns each time tag on each line into a LyricItem. The file's
 * character encoding is detected with cpdetector, falling back to UTF-8. parse() reads line by
 * line, converts every matching tag with parseTime, and inserts one item per tag carrying the text
 * that follows the tags. Items are kept ordered by time. Results build up in the instance's own
 * list, so calling parse() again appends to the earlier result.
 */
package com.torbevel.pad.ui.views.music;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricParser {

	private String path = null;
	private List<LyricItem> items = null;

	public LyricParser(String path) {
		this.path = path;
		items = new ArrayList<LyricItem>();
	}

	public List<LyricItem> parse() throws Exception {
		String charset = "UTF-8";
		String matchedStr = null;
		int offset = 0;

		File file = new File(path);

		CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();
		detector.add(new ParsingDetector(false));
		detector.add(JChardetFacade.getInstance());
		detector.add(ASCIIDetector.getInstance());
		detector.add(UnicodeDetector.getInstance());

		Charset Cset = null;
		try {
			// A detection failure is only printed, and the charset then stays UTF-8.
			Cset = detector.detectCodepage(file.toURI().toURL());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (Cset != null) {
			charset = Cset.name();
		}

		FileInputStream fis = new FileInputStream(file);
		InputStreamReader isr = new InputStreamReader(fis, charset);
		BufferedReader br = new BufferedReader(isr);

		String temp = null;
		int lines = 0;
		ArrayList arrayList = new ArrayList();

		// Matches tags such as "[01:23.45]", "[1:23]" or "[01:23:45]", with whitespace allowed
		// inside: one or two minute digits, seconds 00 to 59, an optional dot or colon, and up to
		// two fraction digits.
		Pattern pattern = Pattern
				.compile("\\[\\s*[0-9]{1,2}\\s*:\\s*[0-5][0-9]\\s*[\\.:]?\\s*[0-9]?[0-9]?\\s*\\]");
		while ((temp = br.readLine()) != null) {
			lines++;
			arrayList.clear();
			int count = 0;
			Matcher matcher = pattern.matcher(temp);
			while (matcher.find()) {
				matchedStr = matcher.group();
				matchedStr = matchedStr.substring(1, matchedStr.length() - 1);
				// Offset is the tag length including both brackets, taken from the last tag
				// matched. The text start offset*count assumes equal-length tags at the line's
				// start: "[00:12.34][01:02.00]Hello" gives offset 10, count 2, text from index 20,
				// "Hello".
				offset = matchedStr.length() + 2;
				arrayList.add(parseTime(matchedStr));
				count++;
			}
			if (count > 0) {
				// the first line skips one extra leading character
				for (int i = 0; i < arrayList.size(); i++) {
					LyricItem item = new LyricItem();
					if (items.size() == 0) {
						item.setTime((Integer) arrayList.get(i));
						item.setText(lines == 1 ? temp.substring(offset * count
								+ 1) : temp.substring(offset * count));
						items.add(item);
					} else {
						// A time later than the last item is appended, which keeps the list
						// ascending.
						if ((Integer) arrayList.get(i) > items.get(
								items.size() - 1).getTime()) {
							item.setTime((Integer) arrayList.get(i));
							item.setText(lines == 1 ? temp
									.substring(offset * count + 1) : temp
									.substring(offset * count));
							items.add(item);
						} else {
							// Otherwise the item goes before the first one whose time is equal or
							// later, so equal times land ahead of existing items. A match is
							// always found because this time is at most the last item's time.
							for (int s = 0; s < items.size(); s++) {
								if ((Integer) arrayList.get(i) <= items.get(s)
										.getTime()) {
									item.setTime((Integer) arrayList.get(i));
									item.setText(lines == 1 ? temp
											.substring(offset * count + 1)
											: temp.substring(offset * count));
									items.add(s, item);
									break;
								}
							}
						}
					}
				}
			}
		}
		br.close();
		isr.close();
		fis.close();
		return items;
	}

	/**
	 * Strips whitespace and splits on colons. Three parts mean minutes:seconds:fraction; otherwise
	 * the seconds part may carry a dot fraction. The fraction counts hundredths, so "01:23.45"
	 * gives 60000 + 23000 + 450 = 83450 ms, and "01:23.5" adds only 50 ms.
	 */
	public int parseTime(String time) {
		int milliseconds = 0;
		String[] args = time.replaceAll("\\s", "").split(":");
		int minutes = Integer.parseInt(args[0]);
		int seconds = 0;

		if (args.length > 2) {
			seconds = Integer.parseInt(args[1]);
			milliseconds = Integer.parseInt(args[2]);
		} else {
			String[] args1 = args[1].split("\\.");
			if (args1.length > 1) {
				seconds = Integer.parseInt(args1[0]);
				milliseconds = Integer.parseInt(args1[1]);
			} else {
				seconds = Integer.parseInt(args1[0]);
			}
		}
		return minutes * 60 * 1000 + seconds * 1000 + milliseconds * 10;
	}
}
