package simplygroovy.prettyprint

import groovy.xml.XmlNodePrinter
import groovy.xml.XmlParser

public class PrettyPrint {

    // size of the buffers the input is read and the output written with
    private int bufferSize

    public PrettyPrint(int bufferSize) {
        this.bufferSize = bufferSize
    }

    public void prettyPrint(File input, File output) {
        write(read(input), output)
    }

    // Each key of the properties file names an element or attribute; its text or value is
    // replaced by the key's value.
    public void anonymize(File input, File output, File anonymizeConfig) {
        Properties replacements = new Properties()
        anonymizeConfig.withInputStream { replacements.load(it) }

        Node root = read(input)
        root.depthFirst().grep(Node).each { Node node ->
            node.attributes().keySet().findAll { replacements.containsKey(it) }.each { node.attributes()[it] = replacements[it] }
            if (replacements.containsKey(node.name())) {
                node.value = node.children().collect { it instanceof String ? replacements[node.name()] : it }
            }
        }
        write(root, output)
    }

    private Node read(File input) {
        XmlParser parser = new XmlParser(false, false)
        parser.trimWhitespace = true
        input.withInputStream { parser.parse(new BufferedInputStream(it, bufferSize)) }
    }

    private void write(Node root, File output) {
        output.withWriter('UTF-8') { writer ->
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(writer, bufferSize))
            new XmlNodePrinter(printWriter).print(root)
            printWriter.flush()
        }
    }
}
