package com.brameria.grow.sortcity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The pinyin that the city screen sorts and searches by. */
public class CharacterParserTest {

	private final CharacterParser parser = CharacterParser.getInstance();

	@Test
	public void givesThePinyinOfAChineseName() {
		assertEquals("beijingshi", parser.getSelling("北京市"));
		assertEquals("lvliang", parser.getSelling("吕梁"));
	}

	@Test
	public void citiesWithAnUncommonReadingSortUnderTheirOwnLetter() {
		assertEquals("chongqing", parser.getSelling("重庆"));
		assertEquals("changshashi", parser.getSelling("长沙市"));
		assertEquals("xiamen", parser.getSelling("厦门"));
	}

	@Test
	public void keepsOtherCharacters() {
		assertEquals("A1shanghai", parser.getSelling("A1上海"));
		assertEquals("", parser.getSelling(""));
	}
}
