package com.fensarix.gradle

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin
import org.gradle.api.plugins.quality.CheckstylePlugin
import org.gradle.api.plugins.quality.FindBugs
import org.gradle.api.plugins.quality.FindBugsPlugin
import org.gradle.api.tasks.testing.Test

class MandsCodeAnalysis implements Plugin<Project> {

    @Override
    void apply(Project project) {
        project.with {
            plugins.apply(JavaPlugin)
            plugins.apply(CheckstylePlugin)
            plugins.apply(FindBugsPlugin)

            repositories.mavenCentral()

            tasks.withType(Test) {
                // Each test task writes its HTML report to its own folder, named after the task,
                // under the reporting base directory.
                reports.html.destination = file("${reporting.baseDir}/${name}")
            }

            checkstyle {
                ignoreFailures = false
                toolVersion = '7.1'
                // The rule set is read as text from the plugin's own classpath, so it ships with
                // the plugin.
                config = project.resources.text.fromString(getClass().getResourceAsStream('/checkstyle/checkstyle.xml').text)
            }

            tasks.withType(FindBugs) {
                ignoreFailures = false
                // XML must stay enabled because checkReport parses this output.
                reports.xml.enabled = true
                reports.html.enabled = false
            }

            tasks.create('checkFindBugsReportMain') << {
                checkReport(findbugsMain)
            }

            tasks.create('checkFindBugsReportTest') << {
                checkReport(findbugsTest)
            }

            tasks.withType(FindBugs) {
                finalizedBy = ['checkFindBugsReportMain', 'checkFindBugsReportTest']
            }
        }
    }

    def checkReport(task) {
        def report = task.reports.xml
        // A FindBugs task that did not run writes no report.
        if (!report.destination.exists()) {
            return
        }
        def xml = new XmlParser().parse(report.destination)
        def bugs = xml.BugInstance
        // With two BugInstance elements, the count 2 is printed and the exception message has two
        // lines, one per bug.
        if (bugs.size() > 0) {
            System.err.println('Find bugs found ' + bugs.size() + ' issues. More info at ' + report.destination)
            def infos = bugs.collect { bug ->
                'Error ' + bug.'@type' + ' in ' + bug.Class.SourceLine.'@sourcefile' + ' line ' + bug.Class.SourceLine.'@start'
            }
            throw new Exception(infos.join('\n'))
        }
    }

}
