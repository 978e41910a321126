/*
 * Checks how backend JSON becomes model data. Attribute values are turned into plain Java values,
 * typed upload-file objects become RKZUploadFile, and paging answers are split into a count and a
 * list.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

	@Test
	@SuppressWarnings("unchecked")
	public void attributesAreConvertedToJavaValues() throws Exception {
		// The logo object's __type__ marks an upload file whose upload_file is Base64 text for the
		// bytes, memo holds the text Null, and gone holds a JSON null.
		String json = "{\"status\":\"1001\",\"contents\":{\"data\":[{\"code\":\"c1\","
				+ "\"logo\":{\"__type__\":\"__rkzUploadFileData__\",\"upload_file\":\"UE5HREFUQQ==\",\"file_name\":\"l.png\",\"mime_type\":\"image/png\"},"
				+ "\"memo\":\"Null\",\"gone\":null,\"size\":3,"
				+ "\"owner\":{\"name\":\"Ann\",\"tags\":[\"a\",{\"k\":\"v\"}]}}]}}";
		RKZObjectData data = (RKZObjectData) new RKZObjectData().getInstanceList(json).get(0);
		RKZUploadFile logo = data.getAttributesValueRKZUploadFile("logo");
		assertArrayEquals("PNGDATA".getBytes(StandardCharsets.UTF_8), logo.getUploadFile());
		assertEquals("l.png", logo.getFileName());
		assertEquals("image/png", logo.getMimeType());
		// memo stays as a key with a null value, so a null attribute differs from a missing one.
		assertTrue(data.getAttributes().containsKey("memo"));
		assertNull(data.getAttributesValue("memo"));
		assertNull(data.getAttributesValue("gone"));
		// A JSON number keeps a numeric type, here an Integer 3.
		assertEquals(3, data.getAttributesValue("size"));
		// Nested objects become maps and arrays become lists at any depth, as the map inside the
		// tag list shows.
		Map<String, Object> owner = (Map<String, Object>) data.getAttributesValue("owner");
		assertEquals("Ann", owner.get("name"));
		List<Object> tags = (List<Object>) owner.get("tags");
		assertEquals("a", tags.get(0));
		assertEquals("v", ((Map<String, Object>) tags.get(1)).get("k"));
		// code is a fixed field, so it is not copied into the attributes.
		assertFalse(data.getAttributes().containsKey("code"));
	}

	@Test
	public void pagingDataReadsTheCountAndNeedsContents() throws Exception {
		// result_cnt arrives as text and is read as an Integer, and the text NULL counts as 0.
		PagingData page = new PagingData(5, 0, "{\"contents\":{\"result_cnt\":\"12\",\"data\":[{\"code\":\"a\"}]}}", new RKZObjectData());
		assertEquals(Integer.valueOf(12), page.getResult_cnt());
		assertEquals(1, page.getDatas().size());
		PagingData nullCount = new PagingData(5, 0, "{\"contents\":{\"result_cnt\":\"NULL\",\"data\":[]}}", new RKZObjectData());
		assertEquals(Integer.valueOf(0), nullCount.getResult_cnt());
		try {
			// Without a contents object the constructor throws RKZResponseStatus with code 5011.
			new PagingData(5, 0, "{\"status\":\"1001\"}", new RKZObjectData());
			fail();
		} catch (RKZResponseStatus status) {
			assertEquals("5011", status.getStatusCode());
		}
	}
}
