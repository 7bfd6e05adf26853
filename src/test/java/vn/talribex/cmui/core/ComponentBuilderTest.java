package vn.talribex.cmui.core;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Codec;
import unnamed.Component;
import unnamed.ItemList;
import unnamed.ListData;
import unnamed.NamedMap;
import unnamed.Reader;

public class ComponentBuilderTest {

    @Test
    public void listPageBindsEachRowToItsOwnItemData() throws Exception {
        String page = "{\"title\":\"K\u1ebft qu\u1ea3\",\"itemlayout\":\"<container id='row@{id}' visible='@{descvisible}'>"
                + "<textfield id='t@{id}'>@{name} @{missing}|</textfield></container>\","
                + "\"data\":[{\"id\":1,\"name\":\"Mi\u1ec1n B\u1eafc\",\"inform\":\"x\"},{\"id\":2,\"name\":\"Mi\u1ec1n Nam\"}]}";
        ListData scope = new ListData((NamedMap) Codec.instance.decode(page));
        String xml = "<?xml version=\"1.0\"?><container id=\"root\"><!-- page -->"
                + "<textfield id=\"head\">[@{title}]</textfield>"
                + "<list id=\"lst\" items=\"@{item}\" renderer=\"@{itemlayout}\"/></container>";
        Component root = ComponentBuilder.build(Reader.create(xml.getBytes("UTF-8"), (byte) 1), scope);

        assertEquals("container", root.getTagName());
        assertEquals("[K\u1ebft qu\u1ea3]", root.findComponent("head").getText());
        ItemList list = (ItemList) root.findComponent("lst");
        assertEquals(2, App.count(list, "container"));
        Component first = list.getFirstChild();
        assertSame(first, list.findComponent("row1"));
        assertTrue(first.isVisible());
        assertEquals("Mi\u1ec1n B\u1eafc |", first.findComponent("t1").getText());
        Component second = first.nextSibling;
        assertSame(second, list.findComponent("row2"));
        assertFalse("descvisible is false without inform", second.isVisible());
        assertEquals("Mi\u1ec1n Nam |", second.findComponent("t2").getText());
    }
}
