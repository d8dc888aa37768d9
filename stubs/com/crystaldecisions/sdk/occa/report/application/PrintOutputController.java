// Stand-in for the Crystal Reports Java SDK: exports the rows of a report as a PDF, with PDFBox.
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.exportoptions.ReportExportFormat;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public class PrintOutputController {

    private final List<String> lines;

    PrintOutputController(final List<String> lines) {
        this.lines = lines;
    }

    /**
     * Ignores the format and always writes a PDF of the text lines, whereas the SDK exports in the
     * requested format.
     */
    public InputStream export(final ReportExportFormat format) throws ReportSDKException {
        try (PDDocument pdf = new PDDocument()) {
            for (int first = 0; first < this.lines.size(); first += 50) {
                final PDPage page = new PDPage();
                pdf.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 10);
                    content.setLeading(14);
                    content.newLineAtOffset(50, 740);
                    for (final String line : this.lines.subList(first,
                        Math.min(first + 50, this.lines.size()))) {
                        content.showText(line);
                        content.newLine();
                    }
                    content.endText();
                }
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            pdf.save(out);
            return new ByteArrayInputStream(out.toByteArray());
        } catch (final IOException e) {
            throw new ReportSDKException(e.getMessage(), e);
        }
    }
}
