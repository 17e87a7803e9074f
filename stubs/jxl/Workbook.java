// Stand-in for JExcelApi (jxl), not served. Reads an Excel 97-2003 .xls file: the OLE2 compound file is
// opened, its "Workbook" stream walked as BIFF8 records (sheets, shared strings, labels, numbers, RK/MULRK
// values, formula results) into sheets of text cells.
package jxl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jxl.read.biff.BiffException;

/**
 * Reads the whole input into memory, takes the stream named Workbook or Book out of the OLE2
 * compound file and walks its BIFF8 records into sheets that hold only text, so calls go
 * getWorkbook, then getSheet or getSheets. Unlike jxl, the cells carry no type or format, and
 * every value, numbers and booleans included, is a plain string.
 */
public class Workbook {
    private final List<SheetImpl> sheets = new ArrayList<>();

    private Workbook() {
    }

    public static Workbook getWorkbook(InputStream is) throws IOException, BiffException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
        Workbook book = new Workbook();
        book.parse(workbookStream(out.toByteArray()));
        return book;
    }

    public int getNumberOfSheets() {
        return sheets.size();
    }

    public Sheet getSheet(int index) {
        return sheets.get(index);
    }

    public Sheet[] getSheets() {
        return sheets.toArray(new Sheet[0]);
    }

    /**
     * This does nothing in this stub, while jxl's close releases the data the workbook holds.
     */
    public void close() {
    }

    // ------------------------------------------------------------------ OLE2 compound file

    private static ByteBuffer le(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] workbookStream(byte[] file) throws BiffException {
        if (file.length < 512 || le(file).getLong(0) != 0xE11AB1A1E011CFD0L) {
            throw new BiffException("Unable to recognize OLE stream");
        }
        ByteBuffer h = le(file);
        int sectorSize = 1 << h.getShort(0x1E);
        int miniSize = 1 << h.getShort(0x20);
        int fatSectors = h.getInt(0x2C);
        int dirStart = h.getInt(0x30);
        int miniCutoff = h.getInt(0x38);
        int miniFatStart = h.getInt(0x3C);
        int difatStart = h.getInt(0x44);
        List<Integer> fatList = new ArrayList<>();
        for (int i = 0; i < 109 && fatList.size() < fatSectors; i++) fatList.add(h.getInt(0x4C + 4 * i));
        int difat = difatStart;
        while (fatList.size() < fatSectors && difat >= 0) {
            int off = 512 + difat * sectorSize;
            int per = sectorSize / 4 - 1;
            for (int i = 0; i < per && fatList.size() < fatSectors; i++) fatList.add(h.getInt(off + 4 * i));
            difat = h.getInt(off + per * 4);
        }
        int[] fat = new int[fatList.size() * sectorSize / 4];
        for (int i = 0; i < fatList.size(); i++) {
            int off = 512 + fatList.get(i) * sectorSize;
            for (int j = 0; j < sectorSize / 4; j++) fat[i * sectorSize / 4 + j] = h.getInt(off + 4 * j);
        }
        byte[] dir = chain(file, fat, dirStart, sectorSize, 512, -1);
        ByteBuffer d = le(dir);
        byte[] rootStream = null;
        for (int e = 0; e + 128 <= dir.length; e += 128) {
            int nameLen = d.getShort(e + 0x40);
            int type = dir[e + 0x42];
            if (nameLen <= 2 || type == 0) continue;
            String name = new String(dir, e, nameLen - 2, StandardCharsets.UTF_16LE);
            int start = d.getInt(e + 0x74);
            int size = d.getInt(e + 0x78);
            if (type == 5) {
                rootStream = chain(file, fat, start, sectorSize, 512, size);
            } else if (type == 2 && (name.equals("Workbook") || name.equals("Book"))) {
                if (size >= miniCutoff || rootStream == null) {
                    return chain(file, fat, start, sectorSize, 512, size);
                }
                byte[] miniFatBytes = chain(file, fat, miniFatStart, sectorSize, 512, -1);
                int[] miniFat = new int[miniFatBytes.length / 4];
                for (int i = 0; i < miniFat.length; i++) miniFat[i] = le(miniFatBytes).getInt(4 * i);
                return chain(rootStream, miniFat, start, miniSize, 0, size);
            }
        }
        throw new BiffException("No Workbook stream in the file");
    }

    /** Concatenates the sectors of a chain; size < 0 takes the whole chain. */
    private static byte[] chain(byte[] data, int[] fat, int start, int sectorSize, int base, int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int sector = start;
        int guard = 0;
        while (sector >= 0 && sector < fat.length && guard++ < fat.length) {
            int off = base + sector * sectorSize;
            if (off + sectorSize > data.length) {
                out.write(data, off, Math.max(0, data.length - off));
                break;
            }
            out.write(data, off, sectorSize);
            sector = fat[sector];
        }
        byte[] all = out.toByteArray();
        if (size < 0 || size >= all.length) return all;
        byte[] cut = new byte[size];
        System.arraycopy(all, 0, cut, 0, size);
        return cut;
    }

    // ------------------------------------------------------------------ BIFF8 records

    private final List<String> sst = new ArrayList<>();

    private void parse(byte[] stream) {
        ByteBuffer b = le(stream);
        List<int[]> sheetOffsets = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int pos = 0;
        while (pos + 4 <= stream.length) {
            int type = b.getShort(pos) & 0xFFFF;
            int len = b.getShort(pos + 2) & 0xFFFF;
            int data = pos + 4;
            if (type == 0x0085) { // BOUNDSHEET
                sheetOffsets.add(new int[]{b.getInt(data)});
                int cch = stream[data + 6] & 0xFF;
                names.add(readChars(stream, data + 8, cch, (stream[data + 7] & 1) != 0));
            } else if (type == 0x00FC) { // SST with its CONTINUE records
                List<int[]> parts = new ArrayList<>();
                parts.add(new int[]{data, len});
                int next = data + len;
                while (next + 4 <= stream.length && (b.getShort(next) & 0xFFFF) == 0x003C) {
                    int clen = b.getShort(next + 2) & 0xFFFF;
                    parts.add(new int[]{next + 4, clen});
                    next += 4 + clen;
                }
                readSst(stream, parts);
            } else if (type == 0x000A) { // EOF of the globals
                break;
            }
            pos = data + len;
        }
        for (int i = 0; i < sheetOffsets.size(); i++) {
            sheets.add(readSheet(stream, sheetOffsets.get(i)[0], names.get(i)));
        }
    }

    private static String readChars(byte[] s, int off, int cch, boolean wide) {
        return wide ? new String(s, off, cch * 2, StandardCharsets.UTF_16LE)
                : new String(s, off, cch, StandardCharsets.ISO_8859_1);
    }

    /** Shared strings; a string's characters may run on into the next CONTINUE part with a new flag byte. */
    private void readSst(byte[] s, List<int[]> parts) {
        ByteBuffer b = le(s);
        int part = 0;
        int p = parts.get(0)[0] + 8;
        int end = parts.get(0)[0] + parts.get(0)[1];
        int unique = b.getInt(parts.get(0)[0] + 4);
        for (int i = 0; i < unique; i++) {
            if (p >= end) {
                if (++part >= parts.size()) return;
                p = parts.get(part)[0];
                end = p + parts.get(part)[1];
            }
            int cch = b.getShort(p) & 0xFFFF;
            int flags = s[p + 2];
            p += 3;
            int runs = 0;
            int ext = 0;
            if ((flags & 0x08) != 0) {
                runs = b.getShort(p) & 0xFFFF;
                p += 2;
            }
            if ((flags & 0x04) != 0) {
                ext = b.getInt(p);
                p += 4;
            }
            boolean wide = (flags & 1) != 0;
            StringBuilder text = new StringBuilder();
            int left = cch;
            while (left > 0) {
                int avail = (end - p) / (wide ? 2 : 1);
                int take = Math.min(left, avail);
                text.append(readChars(s, p, take, wide));
                p += take * (wide ? 2 : 1);
                left -= take;
                if (left > 0) {
                    if (++part >= parts.size()) break;
                    p = parts.get(part)[0];
                    end = p + parts.get(part)[1];
                    wide = (s[p] & 1) != 0;
                    p++;
                }
            }
            int skip = runs * 4 + ext;
            while (skip > 0) {
                int take = Math.min(skip, end - p);
                p += take;
                skip -= take;
                if (skip > 0) {
                    if (++part >= parts.size()) break;
                    p = parts.get(part)[0];
                    end = p + parts.get(part)[1];
                }
            }
            sst.add(text.toString());
        }
    }

    private SheetImpl readSheet(byte[] s, int offset, String name) {
        ByteBuffer b = le(s);
        SheetImpl sheet = new SheetImpl(name);
        int pos = offset;
        int[] pendingFormula = null;
        while (pos + 4 <= s.length) {
            int type = b.getShort(pos) & 0xFFFF;
            int len = b.getShort(pos + 2) & 0xFFFF;
            int d = pos + 4;
            if (type == 0x000A) break; // EOF
            int row = len >= 4 ? b.getShort(d) & 0xFFFF : 0;
            int col = len >= 4 ? b.getShort(d + 2) & 0xFFFF : 0;
            switch (type) {
                case 0x00FD: // LABELSST
                    int index = b.getInt(d + 6);
                    sheet.put(row, col, index < sst.size() ? sst.get(index) : "");
                    break;
                case 0x0204: { // LABEL
                    int cch = b.getShort(d + 6) & 0xFFFF;
                    sheet.put(row, col, readChars(s, d + 9, cch, (s[d + 8] & 1) != 0));
                    break;
                }
                case 0x0203: // NUMBER
                    sheet.put(row, col, number(b.getDouble(d + 6)));
                    break;
                case 0x027E: // RK
                    sheet.put(row, col, number(rk(b.getInt(d + 6))));
                    break;
                case 0x00BD: { // MULRK
                    int count = (len - 6) / 6;
                    for (int i = 0; i < count; i++) {
                        sheet.put(row, col + i, number(rk(b.getInt(d + 4 + i * 6 + 2))));
                    }
                    break;
                }
                case 0x0205: // BOOLERR
                    if (s[d + 7] == 0) sheet.put(row, col, s[d + 6] != 0 ? "TRUE" : "FALSE");
                    break;
                case 0x0006: // FORMULA: cached result
                    if ((b.getShort(d + 12) & 0xFFFF) == 0xFFFF) {
                        if (s[d + 6] == 0) pendingFormula = new int[]{row, col};
                        else if (s[d + 6] == 1) sheet.put(row, col, s[d + 8] != 0 ? "TRUE" : "FALSE");
                    } else {
                        sheet.put(row, col, number(b.getDouble(d + 6)));
                    }
                    break;
                case 0x0207: // STRING after a string formula
                    if (pendingFormula != null) {
                        int cch = b.getShort(d) & 0xFFFF;
                        sheet.put(pendingFormula[0], pendingFormula[1], readChars(s, d + 3, cch, (s[d + 2] & 1) != 0));
                        pendingFormula = null;
                    }
                    break;
                default:
                    break;
            }
            pos = d + len;
        }
        return sheet;
    }

    private static double rk(int rk) {
        double value = (rk & 2) != 0 ? (double) (rk >> 2)
                : Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
        return (rk & 1) != 0 ? value / 100 : value;
    }

    /**
     * Numbers become plain text here without the cell's number format: 3.0 gives "3" and 0.5 gives
     * "0.5", so a date cell reads as its serial day number. jxl's getContents formats by the
     * cell's format instead.
     */
    private static String number(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) return Long.toString((long) value);
        return Double.toString(value);
    }

    private static final class CellImpl implements Cell {
        private final int row;
        private final int column;
        private final String contents;

        CellImpl(int row, int column, String contents) {
            this.row = row;
            this.column = column;
            this.contents = contents;
        }

        @Override
        public int getRow() {
            return row;
        }

        @Override
        public int getColumn() {
            return column;
        }

        @Override
        public String getContents() {
            return contents;
        }
    }

    private static final class SheetImpl implements Sheet {
        private final String name;
        private final Map<Integer, Map<Integer, String>> rows = new TreeMap<>();
        private int columns;

        SheetImpl(String name) {
            this.name = name;
        }

        void put(int row, int col, String value) {
            rows.computeIfAbsent(row, r -> new TreeMap<>()).put(col, value);
            columns = Math.max(columns, col + 1);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getRows() {
            return rows.isEmpty() ? 0 : ((TreeMap<Integer, Map<Integer, String>>) rows).lastKey() + 1;
        }

        @Override
        public int getColumns() {
            return columns;
        }

        /**
         * This always returns getColumns() cells, padded with empty ones, whereas jxl strips
         * trailing empty cells from the returned row.
         */
        @Override
        public Cell[] getRow(int row) {
            Cell[] cells = new Cell[columns];
            for (int c = 0; c < columns; c++) cells[c] = getCell(c, row);
            return cells;
        }

        @Override
        public Cell getCell(int column, int row) {
            Map<Integer, String> r = rows.get(row);
            String value = r == null ? null : r.get(column);
            return new CellImpl(row, column, value == null ? "" : value);
        }
    }
}
