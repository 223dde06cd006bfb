/*
 * Command-line tool that either pretty-prints or anonymizes an input file. main creates an
 * instance and calls process, which parses the options, works out the output file, and passes
 * control to runFormatter. runFormatter then picks prettyPrint or anonymize. Anonymizing is chosen
 * when -a is given or when a -f config path is supplied.
 */
package valvavex.prettyprint

import groovy.util.CliBuilder
import groovy.util.OptionAccessor
import simplygroovy.commandline.CliUtil
import simplygroovy.prettyprint.PrettyPrint

public class PrettyPrinter {

    public static void main(String... args) {

        new PrettyPrinter().process(args)

    }

    public void process(String... args) {

        OptionAccessor options = parseOptions(args)

        // CliBuilder.parse returns null when parsing fails, for example when the required -i is
        // missing, so nothing is written and only 'complete' is printed.
        if (!options) {
            println 'complete'
            return
        }

        File anonymizeConfig = null
        if (options.f) {
            anonymizeConfig = new File(options.f)
        }

        // Passing -f on its own turns anonymizing on, so -a is only needed to use the default
        // config.
        boolean anonymizing = options.a || options.f
        File outputFile = getOutputFile(options.i, options.d, options.o)

        runFormatter(new File(options.i), outputFile, anonymizing, anonymizeConfig)
    }


    private OptionAccessor parseOptions(String... args) {
        CliBuilder cli = new CliBuilder(usage: 'groovy PrettyPrint.groovy -i input [-o outputFile -d outputDir]')
        // Create the list of options.
        cli.i(argName: 'input', longOpt: 'input', args: 1, required: true, 'input file to prettyprint')
        cli.o(argName: 'outputFile', longOpt: 'outputFile', args: 1, required: false, 'optional output file')
        cli.d(argName: 'outputDir', longOpt: 'outputDir', args: 1, required: false, 'optional output directory')
        cli.f(argName: 'anonymizeConfig', longOpt: 'anonymizeWithConfig', args: 1, required: false, 'optional perform anonymizing with this config')
        cli.a(argName: 'anonymize', longOpt: 'anonymize', required: false, 'optional perform anonymizing of the xml with default config')

        return cli.parse(args)
    }

    public File getOutputFile(inputFile, outputDir, outputFile) {
        File output = CliUtil.generateOutputFilename(inputFile, outputDir, outputFile)

        // '-pretty' is added only to a generated name; a file given with -o is used exactly as
        // given.
        if (!outputFile) {
            output = CliUtil.generateSuffixedFile(output, '-pretty')
        }
        output
    }

    private void runFormatter(File inputFile, File outputFile, boolean anonymizing, File anonymizeConfig) {

        // A missing input file only prints a message and returns normally, so the exit status does
        // not show the failure.
        if (!inputFile.exists()) {
            println "could not find the input file: $inputFile.path, did you specify the full path to the input file"
        } else {

            System.out.println("outputFile = " + outputFile)
            System.out.println("inputFile = " + inputFile)

            long start = System.currentTimeMillis()

            if (anonymizing) {
                anonymize(inputFile, outputFile, anonymizeConfig)
            } else {
                prettyPrint(inputFile, outputFile)
            }
            // Elapsed milliseconds are divided by 1000 to give seconds, so 2500 ms prints "2.5 s",
            // because Groovy division of longs yields a decimal.
            println "\ncompleted in ${(System.currentTimeMillis() - start) / 1000} s"
        }
    }

    public void prettyPrint(File input, File output) {
        println 'pretty printing...'
        new PrettyPrint(100000).prettyPrint(input, output)
    }

    public void anonymize(File input, File output, File anonymizeConfigFile) {
        String scriptDir = System.getProperty('script.dir')

        // An explicit -f config takes precedence. Otherwise the path is resolved relative to
        // script.dir, and if neither is available the run fails with a RuntimeException.
        if (!anonymizeConfigFile) {
            if (scriptDir) {
                anonymizeConfigFile = new File(scriptDir, '../config/anonymize.properties')
            } else {
                throw new RuntimeException('use the -f option or set the scriptDir system variable in the startup script.')
            }
        }

        println "anonymizing using config ${anonymizeConfigFile.absolutePath}"

        new PrettyPrint(100000).anonymize(input, output, anonymizeConfigFile)
    }
}
