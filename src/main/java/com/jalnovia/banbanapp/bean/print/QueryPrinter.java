package com.jalnovia.banbanapp.bean.print;

/**
 * Body of printer/queryPrinter (DalvevexApi.queryPrinter): one print job as the print settings
 * screen sends it. Numbers travel as text; duplex "1" is one-sided, copy_color "Mono" or "Color",
 * print_range "" for all pages or "from,to".
 */
public class QueryPrinter {
    public String doc_name;
    public String file_url;
    public String duplex;
    public String paper_size;
    public String copy_count;
    public String copy_color;
    public String printer_name;
    public String print_range;
}
