package simplygroovy.commandline

public class CliUtil {

    // outputDir and outputFile are the -d and -o values, or false when the option was not given.
    public static File generateOutputFilename(inputFile, outputDir, outputFile) {
        File input = new File(inputFile as String)
        if (outputFile) {
            return outputDir ? new File(outputDir as String, outputFile as String) : new File(outputFile as String)
        }
        new File((outputDir ?: input.parent) as String, input.name)
    }

    public static File generateSuffixedFile(File file, String suffix) {
        String name = file.name
        int dot = name.lastIndexOf('.')
        String suffixed = dot < 0 ? name + suffix : name.substring(0, dot) + suffix + name.substring(dot)
        new File(file.parent, suffixed)
    }
}
