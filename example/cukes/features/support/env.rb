# Cucumber 2 knows neither ParameterType nor Cucumber expressions; this gives both to the steps there.
if Cucumber::VERSION < '3'
  PARAMETER_TYPES = { 'int' => '-?\d+', 'float' => '-?\d*\.?\d+', 'word' => '[^\s]+', 'string' => '"[^"]*"', '' => '.*' }

  def ParameterType(name:, regexp:, transformer: nil)
    PARAMETER_TYPES[name] = regexp.is_a?(Regexp) ? regexp.source : regexp
  end

  module CucumberExpressions
    %w[Given When Then And But].each do |keyword|
      define_method(keyword) do |pattern, *args, &block|
        if pattern.is_a?(String)
          body = Regexp.escape(pattern).gsub(/\\\{(\w*)\\\}/) { "(#{PARAMETER_TYPES.fetch(Regexp.last_match(1))})" }
          pattern = Regexp.new("^#{body}$")
        end
        super(pattern, *args, &block)
      end
    end
  end
  extend CucumberExpressions
end
