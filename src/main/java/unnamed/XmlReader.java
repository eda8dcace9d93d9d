/*
 * Pull parser over an XML stream. Each parse call skips whitespace, comments and processing
 * instructions, then fills the one shared XmlEvent with the next start tag, end tag, start marker
 * or end marker. Characters come from a lookahead window in buffer, which advance refills one at a
 * time from input, decoded byte by byte or as big-endian UTF-16 according to the first two bytes
 * the constructor reads. tagStack holds open tag names: a name is pushed when its start tag's
 * closing '>' is read, and each end tag pops and compares the top one.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * XML流读取器类
 * 用于从输入流中解析XML文档，支持单字节编码和UTF-16编码
 * 提供XML文档解析、标签读取、属性解析等功能
 */
public final class XmlReader {

    /**
     * Lookahead window read through charAt; advance drops its head and appends one new character
     * while input remains, so it only shrinks once the input is exhausted.
     */
    private StringBuffer buffer; // 预读缓冲区，保存尚未消费的字符
    private DataInputStream input; // 输入流，用于读取输入数据
    private XmlEvent document; // 文档信息，用于存储解析结果
    /**
     * Taken from available() before any byte is read, so parsing relies on the stream reporting
     * all its bytes at once; it is compared with readPosition, which counts bytes, not characters.
     */
    private int totalLength; // 总数据长度，用于记录输入数据的总长度
    private Vector tagStack; // 标签栈，用于跟踪XML标签的开闭
    private int readPosition; // 当前读取位置，用于跟踪当前读取到的位置
    private int encoding; // 编码类型，0表示单字节编码，1表示UTF-16，2表示尚未识别
    private boolean tagEnded; // 当前标签结束标志，读到'>'或'/>'时置为true
    private boolean started; // 解析开始标志，用于标记解析是否已经开始

    /**
     * 构造函数，创建XML流读取器
     * @param inputStream 输入流
     */
    public XmlReader(InputStream inputStream) {
        started = false;
        document = new XmlEvent();
        tagStack = new Vector();
        buffer = new StringBuffer();
        readPosition = 0;
        // Stays 2 only until the byte-order check below; advance refuses to read while it is 2.
        encoding = 2;

        try {
            input = new DataInputStream(inputStream);
            totalLength = input.available();
            readPosition = 0;

            byte[] byteBuffer = new byte[2];
            // The first two bytes decide the encoding: only FE FF selects UTF-16, and any other
            // pair is kept as the first two single-byte characters.
            input.read(byteBuffer);

            // 检测编码类型
            switch (byteBuffer[0] & 0xFF) {
                case 0xFE: // UTF-16
                    if ((byteBuffer[1] & 0xFF) != 0xFF)
                        throw new Exception("Unsupported format.");
                    encoding = 1;
                    // Counts the two byte-order bytes as consumed so that atEnd measures the rest;
                    // the mark itself never enters the buffer.
                    readPosition += 2;
                    advance();
                    break;
                default: // 单字节编码
                    encoding = 0;
                    // The bytes are decoded with the platform default charset, and two more bytes
                    // are read, so four bytes are counted as read.
                    buffer.append(new String(byteBuffer));
                    input.read(byteBuffer);
                    buffer.append(new String(byteBuffer));
                    readPosition += 4;
                    // After leading whitespace the document must start with '<', otherwise
                    // construction fails.
                    skipBlanks();
                    char startChar = charAt(0);
                    if (startChar != '<')
                        throw new Exception("Unsupported format.");
                    break;
            }
        } catch (Throwable e) {
            // Every failure, including the format checks above, leaves the constructor as an
            // unchecked exception.
            throw sneakyThrow(e);
        }
    }

    /**
     * 获取缓冲区中指定位置的字符
     * @param offset 偏移量
     * @return char 字符
     */
    private char charAt(int offset) {
        // Positions past the window read as a space, so the name and whitespace loops stop at end
        // of input instead of failing.
        if (offset >= buffer.length())
            return ' ';
        return buffer.charAt(offset);
    }

    /**
     * 跳过指定数量的字符
     * @param count 要跳过的字符数量
     */
    private void skip(int count) {
        while (count > 0) {
            advance();
            count--;
        }
    }

    /**
     * 从输入流中读取下一个字符
     */
    private void advance() {
        try {
            // Only possible before the constructor has chosen an encoding.
            if (encoding == 2)
                throw new Exception("Unsupported format.");

            // An empty buffer (first UTF-16 read, or after input runs out) is refilled with up to
            // four characters, and with none once every byte is read.
            if (buffer.length() <= 0) {
                // 如果缓冲区为空，读取4个字符
                for (int i = 0; i < 4; i++) {
                    if (readPosition >= totalLength)
                        break;
                    char c = ' ';
                    if (encoding == 1) {
                        // readChar reads two bytes, high byte first, so readPosition advances by
                        // 2.
                        c = input.readChar();
                        readPosition += 2;
                    } else if (encoding == 0) {
                        c = (char) input.read();
                        readPosition++;
                    }
                    buffer.append(c);
                }
            } else {
                // 从缓冲区中读取下一个字符
                buffer.deleteCharAt(0);
                // Once every byte is read the window is not topped up, so it shrinks until atEnd
                // turns true.
                if (readPosition >= totalLength) {
                    return;
                }
                if (encoding == 1) {
                    buffer.append(input.readChar());
                    readPosition += 2;
                    return;
                }
                if (encoding == 0) {
                    buffer.append((char) input.read());
                    readPosition++;
                    return;
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 解析XML文档
     * @return XmlEvent 解析后的文档对象
     */
    public final XmlEvent parse() {
        boolean flag;
        boolean flag1;

        try {
            if (input == null) {
                throw new Exception("Passed XML data array is null");
            }

            // The same XmlEvent is cleared and refilled on every call, so callers must read its
            // values before calling parse again.
            document.clear();
            skipBlanks();

            // The first call only returns code 0 and consumes no tag.
            if (!started) {
                document.setCode(0); // 设置为开始标志
                started = true;
                return document;
            }

            // At end of input every opened tag must have been closed; otherwise the innermost open
            // name is reported.
            if (atEnd()) {
                if (tagStack.size() > 0) {
                    throw new Exception((new StringBuffer()).append("Unclosed tag found <").append(tagStack.elementAt(tagStack.size() - 1).toString()).append('>').toString());
                }
                document.setCode(1); // 设置为结束标志
                return document;
            }

            // 解析注释
            tagEnded = false;
            // '<!' must begin '<!--': any other '<!' form throws here, and the four opening
            // characters are skipped before the comment body.
            if (charAt(0) == '<' && !atEnd()) {
                flag = charAt(1) == '!';
                if (flag) {
                    if (buffer.length() <= 3 || charAt(2) != '-' || charAt(3) != '-') {
                        throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
                    }
                    skip(4);
                    flag = true;
                }
            } else {
                flag = false;
            }
            if (flag) {
                skipComment();
                // Recursion returns the next real event after the comment; each skipped comment or
                // instruction adds one stack frame.
                return parse();
            }

            // 解析处理指令
            if (charAt(0) == '<' && !atEnd()) {
                flag1 = charAt(1) == '!' || charAt(1) == '?';
                if (flag1) {
                    skip(2);
                    flag1 = true;
                }
            } else {
                flag1 = false;
            }
            if (flag1) {
                skipToTagEnd();
                return parse();
            }

            // 解析标签
            flag1 = false;
            if (charAt(0) != '<') {
                throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
            }

            // '</' selects an end tag (code 3), whose name must match the top of tagStack;
            // anything else is a start tag (code 2).
            if (charAt(0) == '<' && charAt(1) == '/') {
                skip(2);
                flag = true;
            } else {
                flag = false;
            }
            if (flag) {
                flag1 = true;
                document.setCode(3); // 设置为结束标签
                document.setName(readEndTagName());
            } else {
                document.setCode(2); // 设置为开始标签
                document.setName(readStartTagName());
            }

            // 解析属性
            while (!tagEnded && !flag1) {
                skipWhitespace();
                XmlAttribute attribute = new XmlAttribute();
                readAttributeName();
                if (tagEnded) {
                    document.addItem(attribute);
                    break;
                }
                char c = charAt(0);
                // A line break between attributes is rejected, since only spaces and tabs may
                // separate them.
                if (c == '\r' || c == '\n') {
                    throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
                }
                if (c == '=') {
                    advance();
                    flag = true;
                } else {
                    flag = false;
                }
                if (flag) {
                    readAttributeValue();
                }
                document.addItem(attribute);
            }

            // 解析文本内容
            if (!flag1) {
                skipBlanks();
                char c = charAt(0);
                flag = c != '<' && c != '>' && !atEnd();
                if (flag) {
                    document.setDescription(readText());
                }
            }

            return document;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 跳过到标签结束
     */
    private void skipToTagEnd() {
        // Consumes everything up to and including the first '>', or to end of input.
        while (!atEnd()) {
            if (charAt(0) == '>') {
                advance();
                break;
            }
            advance();
        }
    }

    /**
     * 跳过注释
     */
    private void skipComment() {
        try {
            String s = "";
            // Three characters of lookahead are needed to test for '-->'; a shorter window means
            // the comment was never closed.
            while (buffer.length() > 2) {
                // Tracks a running match of '!--', which any other character resets; a full match
                // inside a comment is rejected.
                if (charAt(0) == '!' && s.length() == 0 || charAt(0) == '-' && s.length() == 1 || charAt(0) == '-' && s.length() == 2) {
                    s = (new StringBuffer()).append(s).append(charAt(0)).toString();
                } else {
                    s = "";
                }
                if (s.equals("!--")) {
                    throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
                }
                // Stops on '-->' without consuming it, so the check after the loop can skip
                // exactly three characters.
                if (charAt(0) == '-' && charAt(1) == '-' && charAt(2) == '>') {
                    break;
                }
                advance();
            }

            if (buffer.length() <= 2) {
                throw new Exception("No Closing comment found");
            }
            if (charAt(0) == '-' && charAt(1) == '-' && charAt(2) == '>') {
                skip(3);
                return;
            }

            throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 读取文本内容
     * @return String 文本内容
     */
    private String readText() {
        try {
            String s = "";
            // Collects characters until '<'; a '>' or end of input before any '<' is an error, so
            // text must be followed by markup.
            for (char c = charAt(0); c != '<'; c = charAt(0)) {
                s = (new StringBuffer()).append(s).append(c).toString();
                if (c == '>' || atEnd()) {
                    throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
                }
                advance();
            }

            return s;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 跳过空白字符
     */
    private void skipWhitespace() {
        char c;
        // Only spaces and tabs are skipped; a line break stops it, which lets the callers reject
        // line breaks inside tags.
        for (c = charAt(0); (c == ' ' || c == '\t') && !atEnd(); c = charAt(0)) {
            advance();
        }
    }

    /**
     * 读取一行的剩余字符
     * @return String 剩余字符
     */
    private String readRestOfLine() {
        // Builds error messages: it gathers characters from the current one to the next line break
        // or end of input, consuming them.
        StringBuffer sb = new StringBuffer();

        for (char c = charAt(0); c != '\r' && c != '\n'; c = charAt(0)) {
            sb.append(c);
            if (atEnd()) {
                break;
            }
            advance();
        }

        return sb.toString();
    }

    /**
     * 跳过空白字符和字节序标记
     */
    private void skipBlanks() {
        if (atEnd()) {
            return;
        }
        char c;
        // Also skips U+FEFF, so a byte-order mark decoded as a character counts as whitespace.
        while (((c = charAt(0)) == '\ufeff' || c == '\r' || c == '\t' || c == ' ' || c == '\n') && !atEnd()) {
            advance();
        }
    }

    /**
     * 读取结束标签的名称
     * @return String 结束标签的名称
     */
    private String readEndTagName() {
        try {
            StringBuffer tagNameBuffer = new StringBuffer();

            // The name runs to a space, tab or '>'; a '/', a line break or end of input inside it
            // is an error.
            for (char c = charAt(0); c != ' ' && c != '>' && c != '\t'; c = charAt(0)) {
                if (c == '/' || atEnd() || c == '\r' || c == '\n') {
                    throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
                }
                tagNameBuffer.append(c);
                advance();
            }

            String tagName = tagNameBuffer.toString();

            if (tagName.length() == 0) {
                throw new Exception((new StringBuffer()).append("Invalid Tag name found ").append(readRestOfLine()).toString());
            }

            skipWhitespace();

            char c = charAt(0);

            // After optional spaces the end tag must close with '>', and some tag must be open.
            if (c != '>' || tagStack.size() == 0) {
                throw new Exception((new StringBuffer()).append("Invalid Tag name found ").append(readRestOfLine()).toString());
            }

            String s1 = tagStack.elementAt(tagStack.size() - 1).toString();
            // The innermost open tag is popped before the comparison, so </b> after <a><b> pops b
            // and leaves a open.
            tagStack.removeElementAt(tagStack.size() - 1);

            if (!tagName.equals(s1)) {
                throw new Exception((new StringBuffer()).append("Invalid Tag name found ").append(readRestOfLine()).toString());
            }

            skip(1);

            return tagName;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 读取开始标签的名称
     * @return String 开始标签的名称
     */
    private String readStartTagName() {
        try {
            StringBuffer sb = new StringBuffer();

            if (charAt(0) != '<') {
                throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
            }

            advance();

            for (char c = charAt(0); c != ' ' && c != '>' && c != '\t'; c = charAt(0)) {
                // '/>' right after the name makes a self-closing tag: tagEnded is set and nothing
                // is pushed, so no end tag is expected.
                if (c == '/' && !atEnd()) {
                    if (charAt(1) != '>') {
                        throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
                    }
                    skip(2);
                    tagEnded = true;
                    break;
                }
                if (c == '/' || c == '\r' || c == '\n') {
                    throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
                }
                sb.append(c);
                advance();
            }

            String s = sb.toString();

            if (s.length() == 0) {
                throw new Exception((new StringBuffer()).append("Invalid Tag name found ").append(readRestOfLine()).toString());
            }

            skipWhitespace();

            char c = charAt(0);

            // A plain '>' closes the start tag and pushes its name; when attributes follow, the
            // attribute readers push it on reaching '>'.
            if (c == '>') {
                skip(1);
                tagEnded = true;
                tagStack.addElement(s);
            }

            return s;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 读取属性名称
     * @return String 属性名称
     */
    private String readAttributeName() {
        try {
            StringBuffer sb = new StringBuffer();

            // The name runs to '=', a space, a tab or '>'; '/>' ends a self-closing tag without
            // pushing, and a stray '/' or line break throws.
            for (char c = charAt(0); c != '=' && c != ' ' && c != '>' && c != '\t'; c = charAt(0)) {
                if (c == '/' && !atEnd()) {
                    if (charAt(1) != '>') {
                        throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
                    }
                    skip(2);
                    tagEnded = true;
                    break;
                }
                if (c == '/' || c == '\r' || c == '\n') {
                    throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
                }
                sb.append(c);
                advance();
            }

            String s = sb.toString();

            skipWhitespace();

            char c = charAt(0);

            // A '>' after the name closes the start tag and pushes the current tag name taken from
            // document.
            if (c == '>') {
                skip(1);
                tagEnded = true;
                tagStack.addElement(document.getName());
                return s;
            }

            if (c == '/' && atEnd() || c == '/' && charAt(1) != '>') {
                throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
            }

            if (c == '/' && charAt(1) == '>') {
                skip(2);
                tagEnded = true;
            }

            return s;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 读取属性值
     * @return String 属性值
     */
    private String readAttributeValue() {
        try {
            StringBuffer sb = new StringBuffer();

            skipWhitespace();

            char c = charAt(0);

            // Values must use double quotes, so a single-quoted value throws.
            if (c != '"') {
                throw new Exception((new StringBuffer()).append("A string literal was expected, but no opening quote character was found.").append(readRestOfLine()).toString());
            }

            advance();

            char c1;

            // Scans to the closing quote; a line break or end of input inside the value throws,
            // and no escapes are decoded.
            while ((c1 = charAt(0)) != '"') {
                if (c1 == '\r' || c1 == '\n') {
                    throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
                }
                if (atEnd()) {
                    throw new Exception((new StringBuffer()).append("A string literal was expected, but no ending quote character was found.").append(readRestOfLine()).toString());
                }
                sb.append(c1);
                advance();
            }

            skip(1);
            skipWhitespace();

            c = charAt(0);

            // Same closing rules as after an attribute name: '>' pushes the tag, and '/>' closes
            // it without pushing.
            if (c == '>') {
                skip(1);
                tagEnded = true;
                tagStack.addElement(document.getName());
                return sb.toString();
            }

            if (c == '/' && atEnd() || c == '/' && charAt(1) != '>') {
                throw new Exception((new StringBuffer()).append("Invlid charactor  ").append(readRestOfLine()).toString());
            }

            if (c == '/' && charAt(1) == '>') {
                skip(2);
                tagEnded = true;
            }

            return sb.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 判断是否已到达输入流的末尾
     * @return boolean 是否已到达末尾
     */
    private boolean atEnd() {
        // Bytes read minus characters still buffered; e.g. with 10 single-byte characters,
        // readPosition 10 and one buffered character give 9, so the last character is not yet past
        // the end.
        if (readPosition - buffer.length() >= totalLength) {
            return true;
        }
        return false;
    }

    /**
     * 将异常作为非受检异常返回，供调用处抛出
     */
    private static RuntimeException sneakyThrow(Throwable thrown) {
        // Unchecked exceptions pass through unchanged; checked ones are wrapped with only their
        // toString text, so their stack trace is not kept.
        if (thrown instanceof RuntimeException) {
            return (RuntimeException) thrown;
        }
        return new RuntimeException(thrown.toString());
    }
}
