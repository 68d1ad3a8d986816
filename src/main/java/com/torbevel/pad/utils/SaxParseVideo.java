/*
 * Builds a VideoBean from video XML through SAX callbacks that share the fields below, so one
 * handler serves one parse at a time. startDocument creates the bean and lists, startElement
 * records the element name and clears the text buffer, characters sends the joined text to a bean
 * setter, and endElement hands the episode lists to the bean and clears the name. parseVideo
 * passes its string to SAXParser.parse(String, DefaultHandler), which reads the string as a URI.
 */
package com.torbevel.pad.utils;

import com.torbevel.pad.bean.VideoBean;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParseVideo extends DefaultHandler {
	private VideoBean video = null;
	private String currentElement = null;
	private final StringBuilder text = new StringBuilder();
	private List<String> episode_id = null;
	private List<String> episode_seq = null;
	private List<String> episode_web_address = null;
	private List<String> episode_pptv_play_link = null;
	private List<String> extra_a = null;
	private List<String> extra_b = null;
	/**
	 * Becomes true at the first episode element and is never set back, so every later web_address
	 * or pptv_play_link feeds the episode lists instead of the video fields.
	 */
	private Boolean isEpisode = false;

	public VideoBean getVideo() {
		return video;
	}

	/**
	 * Parses with a new handler, so this instance's own bean and lists are left untouched.
	 */
	public VideoBean parseVideo(String videoXml) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser parser = spf.newSAXParser();
		SaxParseVideo handler = new SaxParseVideo();
		parser.parse(videoXml, handler);
		return handler.getVideo();
	}

	// 不加载外部实体
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is taken only between a start tag and the next end tag; endElement nulls the name,
		// so whitespace between elements and text after a nested child closes are skipped.
		if (currentElement != null) {
			// Each call carries one text run. Runs of the current element are joined, so the setter
			// receives the whole text read so far.
			boolean first = text.length() == 0;
			String content = text.append(ch, start, length).toString();
			if ("mTitle".equals(currentElement)) {
				video.setTitle(content);
			} else if ("subTitle".equals(currentElement)) {
				video.setSubTitle(content);
			} else if ("season".equals(currentElement)) {
				video.setSeason(content);
			} else if ("extendTitle".equals(currentElement)) {
				video.setExtendTitle(content);
			} else if ("description".equals(currentElement)) {
				video.setDescription(content);
			} else if ("image423X564".equals(currentElement)) {
				video.setImage(content);
			} else if ("web_address".equals(currentElement)) {
				if (isEpisode) {
					addOrReplace(episode_web_address, first, content);
				} else {
					video.setWeb_address(content);
				}
			} else if ("pptv_play_link".equals(currentElement)) {
				if (isEpisode) {
					addOrReplace(episode_pptv_play_link, first, content);
				} else {
					video.setPptv_play_link(content);
				}
			} else if ("duration".equals(currentElement)) {
				video.setDuration(content);
			} else if ("directors".equals(currentElement)) {
				video.setDirectors(content);
			} else if ("actors".equals(currentElement)) {
				video.setActors(content);
			} else if ("tags".equals(currentElement)) {
				video.setTags(content);
			} else if ("types".equals(currentElement)) {
				video.setTypes(content);
			} else if ("area".equals(currentElement)) {
				video.setArea(content);
			} else if ("language".equals(currentElement)) {
				video.setLanguage(content);
			} else if ("pubdate".equals(currentElement)) {
				video.setPubdate(content);
			} else if ("episodes_count".equals(currentElement)) {
				video.setEpisodes_count(content);
			} else if ("episodes_updated_count".equals(currentElement)) {
				video.setEpisodes_updated_count(content);
			}
		}
	}

	/**
	 * An element's first run appends a new entry and later runs overwrite the last entry with the
	 * longer joined text, so each element yields one entry. The isEmpty check keeps set from using
	 * index -1.
	 */
	private void addOrReplace(List<String> list, boolean first, String content) {
		if (first || list.isEmpty()) {
			list.add(content);
		} else {
			list.set(list.size() - 1, content);
		}
	}

	/**
	 * Runs for every end tag and hands the same list objects to the bean each time, so the last
	 * call, at the root's end, passes the lists in their final state.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		video.setEpisode_id(episode_id);
		video.setEpisode_seq(episode_seq);
		video.setEpisode_web_address(episode_web_address);
		video.setEpisode_pptv_play_link(episode_pptv_play_link);
		currentElement = null;
	}

	@Override
	public void startDocument() throws SAXException {
		video = new VideoBean();
		episode_id = new ArrayList<String>();
		episode_seq = new ArrayList<String>();
		episode_web_address = new ArrayList<String>();
		episode_pptv_play_link = new ArrayList<String>();
		extra_a = new ArrayList<String>();
		extra_b = new ArrayList<String>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Attributes are read by position, so the id must be the first attribute and the type the
		// second; Attributes.getValue returns null for a missing index.
		if ("video".equals(qName)) {
			video.setId(attributes.getValue(0));
			video.setType(attributes.getValue(1));
		}
		// Each episode appends one id and one seq, keeping these two lists index-aligned; the
		// address lists grow only when their elements carry text.
		if ("episode".equals(qName)) {
			isEpisode = true;
			episode_id.add(attributes.getValue(0));
			episode_seq.add(attributes.getValue(1));
		}
		currentElement = qName;
		text.setLength(0);
	}

}
