/*
 * Tests drive the pretty printer through its command-line arguments (-i input, -o output, -d
 * directory, -f config, -a default anonymizing) and its output-name rule, checking the files it
 * writes into a fresh temporary directory. Each test starts from one sample XML file, with the
 * script.dir property cleared afterwards.
 */
package valvavex.prettyprint

import groovy.test.GroovyTestCase

public class PrettyPrinterTest extends GroovyTestCase {

    File dir
    File input

    void setUp() {
        dir = File.createTempDir()
        input = new File(dir, 'data.xml')
        // The sample holds two attributes and two text elements, so the anonymize tests can show
        // that only keys named in the config change.
        input.text = '<people><person id="7" email="a@b.c"><name>Ann</name><age>30</age></person></people>'
    }

    void tearDown() {
        // Clearing script.dir keeps a value set by one test from reaching the test that expects a
        // failure when it is unset.
        System.clearProperty('script.dir')
        dir.deleteDir()
    }

    void testPrettyPrintWritesIndentedFileBesideInput() {
        new PrettyPrinter().process('-i', input.path)

        File output = new File(dir, 'data-pretty.xml')
        // Each nesting level adds two spaces, and element text goes on its own line.
        assert output.readLines() == ['<people>', '  <person id="7" email="a@b.c">', '    <name>', '      Ann', '    </name>',
                                      '    <age>', '      30', '    </age>', '  </person>', '</people>']

        // an indented input keeps its shape
        new PrettyPrinter().process('-i', output.path, '-o', new File(dir, 'again.xml').path)
        assert new File(dir, 'again.xml').text == output.text
    }

    void testMissingInputWritesNothing() {
        new PrettyPrinter().process('-i', new File(dir, 'none.xml').path)
        // Only the input remains, so no output file was created.
        assert dir.list() as List == ['data.xml']
    }

    void testOutputFileNames() {
        PrettyPrinter printer = new PrettyPrinter()
        // The -o value is used as given, or joined to -d. Otherwise the input name gets -pretty
        // before its last dot, or at the end when it has none.
        assert printer.getOutputFile('in/data.xml', false, 'out.xml') == new File('out.xml')
        assert printer.getOutputFile('in/data.xml', 'dir', 'out.xml') == new File('dir', 'out.xml')
        assert printer.getOutputFile('in/data.xml', 'dir', false) == new File('dir', 'data-pretty.xml')
        assert printer.getOutputFile('in/data', false, false) == new File('in', 'data-pretty')
    }

    void testAnonymizeWithConfigReplacesElementTextAndAttributeValue() {
        File config = new File(dir, 'my.properties')
        // email is not a key, so its value must survive.
        config.text = 'name=NAME\nid=ID\n'
        new PrettyPrinter().process('-i', input.path, '-f', config.path)

        Node person = new XmlParser().parse(new File(dir, 'data-pretty.xml')).person[0]
        assert person.@id == 'ID'
        assert person.@email == 'a@b.c'
        // trim is needed because the printed text sits on its own indented line.
        assert person.name.text().trim() == 'NAME'
        assert person.age.text().trim() == '30'
    }

    void testAnonymizeUsesDefaultConfigBesideScriptDir() {
        // The default config is expected to be found from this directory and to hide both the name
        // text and the email.
        System.setProperty('script.dir', new File('bin').absolutePath)
        new PrettyPrinter().process('-i', input.path, '-a')

        String output = new File(dir, 'data-pretty.xml').text
        assert !output.contains('Ann') && !output.contains('a@b.c')
    }

    void testAnonymizeWithoutConfigOrScriptDirFails() {
        shouldFail(RuntimeException) {
            new PrettyPrinter().process('-i', input.path, '-a')
        }
    }
}
