package cn.symenex.dealer.drugdealer.domain;

import java.util.List;

/**
 * The publish/queryPublish reply as Gson reads it: {"rows":[{"title":..,"content":..},..]}.
 */
public class ProblemsBean {
    private List<ProblemBean> rows;

    public List<ProblemBean> getRows() {
        return rows;
    }

    /**
     * One question and its answer.
     */
    public static class ProblemBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
