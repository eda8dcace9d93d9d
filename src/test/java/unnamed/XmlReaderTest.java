/*
 * Parses "<a b></a>" and checks that a valueless attribute does not hide the closing tag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class XmlReaderTest {
	@Test
	public void aTagWhoseLastAttributeHasNoValueIsClosedByItsEndTag() {
		XmlReader reader = new XmlReader(new ByteArrayInputStream("<a b></a>".getBytes()));
		assertEquals(0, reader.parse().getCode());
		assertEquals("a", reader.parse().getName());
		// Third event: code 3 named a, before the final code 1.
		XmlEvent end = reader.parse();
		assertEquals(3, end.getCode());
		assertEquals("a", end.getName());
		assertEquals(1, reader.parse().getCode());
	}
}
