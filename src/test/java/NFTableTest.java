/*
 * Runs NFTable's main and checks its printed rows and its window, then builds a table whose column
 * is added after a record.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.List;
import org.junit.jupiter.api.Test;

class NFTableTest {

    @Test
    void mainPrintsTwiceAndShowsTheFormattedLines() throws Exception {
        // main's output starts with rows joined by |, and later holds padded ROW lines.
        String out = TestDb.out(() -> NFTable.main(new String[0]));
        assertTrue(out.startsWith("Col1|Col2|Col3|Col4\nROW(0)|Fred|Sally\n"), out);
        assertTrue(out.contains("ROW(2)|null|Howdy\nDowdy\nTime|null|Time\n"), out);
        assertTrue(out.contains("ROW = | Col1  |      Col2 |    Col3    | Col4  |\n"
            + "ROW = | -------------------------------------- |\n"
            + "ROW = | Fred  |     Sally |  Jim-Bob   | Oscar |\n"), out);
        // Finds main's window by its title. Its second component is an AWT List of the formatted
        // lines, and the window is disposed so it does not outlast the test.
        for (Frame f : Frame.getFrames()) {
            if (f.getTitle().equals("NFTable Test")) {
                List list = (List) f.getComponent(1);
                assertEquals("ROW = | Hello |     12.34 |            |       |", list.getItem(8));
                assertTrue(f.isShowing());
                f.dispose();
                return;
            }
        }
        throw new AssertionError("no NFTable window");
    }

    @Test
    void aColumnAddedAfterARecordGivesThatRowACell() {
        NFTable table = new NFTable();
        table.addColumn(new String[] {"Name", "City"});
        table.addRecord(new String[] {"Ann", "Oslo"});
        table.addColumn("Phone");
        // setItem on the new column reaches row 0, so the existing record gained a cell when the
        // column was added.
        table.setItem("Phone", 0, "123");
        assertEquals("123", table.getItem("Phone", 0));
        // Each column is padded to its widest entry and joined to the next by two spaces: 4 + 2 +
        // 4 + 2 + 5 gives the 17 dashes.
        assertEquals("Name  City  Phone\n-----------------\nAnn   Oslo  123  \n", table.toString());
    }
}
